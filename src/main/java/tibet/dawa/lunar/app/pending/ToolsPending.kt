// TEMPORARY placeholder until feature/tools' ToolsScreen compiles in main; the tools helper deletes this file.
package tibet.dawa.lunar.feature.tools

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tibet.dawa.lunar.data.prefs.SettingsRepository
import tibet.dawa.lunar.data.repo.CalendarRepository
import tibet.dawa.lunar.data.repo.GutuRepository



@Composable
fun ToolsScreen(viewModel: ToolsViewModel, modifier: Modifier, onRequestLogin: () -> Unit) {}
