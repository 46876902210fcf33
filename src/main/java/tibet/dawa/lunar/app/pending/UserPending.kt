// TEMPORARY placeholder until feature/user compiles in main; the user helper deletes this file.
package tibet.dawa.lunar.feature.user

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tibet.dawa.lunar.data.prefs.SettingsRepository
import tibet.dawa.lunar.data.repo.AppUpdateRepository
import tibet.dawa.lunar.data.repo.AuthRepository

class UserViewModel : ViewModel()

class UserFactory(auth: AuthRepository, settings: SettingsRepository, appContext: Context, appUpdate: AppUpdateRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = UserViewModel() as T
}

@Composable
fun UserScreen(viewModel: UserViewModel, onNavigateToLogin: () -> Unit, modifier: Modifier = Modifier, loginTrigger: Int) {}
