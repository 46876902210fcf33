// TEMPORARY placeholder until feature/today compiles in main; the today helper deletes this file.
package tibet.dawa.lunar.feature.today

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.time.LocalDate
import tibet.dawa.lunar.core.calendar.Speakable
import tibet.dawa.lunar.data.repo.CalendarRepository
import tibet.dawa.lunar.data.repo.GutuRepository
import tibet.dawa.lunar.data.repo.SceneryRepository

class TodayViewModel : ViewModel()

class TodayFactory(calendar: CalendarRepository, gutu: GutuRepository, scenery: SceneryRepository?) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TodayViewModel() as T
}

@Composable
fun TodayScreen(
    model: TodayViewModel,
    onSpeak: (Speakable) -> Unit,
    modifier: Modifier,
    voicePlaying: Boolean,
    sceneryEnabled: Boolean,
    onStopVoice: () -> Unit,
    onSpeakDetailed: (Speakable) -> Unit,
    bottomInset: Int,
    title: String,
    onBack: () -> Unit,
    jumpTo: LocalDate?,
    onJumpHandled: () -> Unit,
) {}
