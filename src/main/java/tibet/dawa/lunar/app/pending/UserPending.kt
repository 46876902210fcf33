// TEMPORARY placeholder until feature/user's UserScreen compiles in main; the user helper deletes this file.
package tibet.dawa.lunar.feature.user

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tibet.dawa.lunar.data.prefs.SettingsRepository
import tibet.dawa.lunar.data.repo.AppUpdateRepository
import tibet.dawa.lunar.data.repo.AuthRepository



@Composable
fun UserScreen(viewModel: UserViewModel, onNavigateToLogin: () -> Unit, modifier: Modifier = Modifier, loginTrigger: Int) {}
