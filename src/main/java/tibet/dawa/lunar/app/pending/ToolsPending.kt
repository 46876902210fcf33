// TEMPORARY placeholder until feature/tools compiles in main; the tools helper deletes this file.
package tibet.dawa.lunar.feature.tools

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tibet.dawa.lunar.data.prefs.SettingsRepository
import tibet.dawa.lunar.data.repo.CalendarRepository
import tibet.dawa.lunar.data.repo.GutuRepository

class ToolsViewModel : ViewModel()

class ToolsFactory(calendar: CalendarRepository, gutu: GutuRepository, settings: SettingsRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ToolsViewModel() as T
}

@Composable
fun ToolsScreen(viewModel: ToolsViewModel, modifier: Modifier, onRequestLogin: () -> Unit) {}
