package tibet.dawa.lunar.app

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import java.time.LocalDate
import kotlinx.coroutines.flow.StateFlow
import tibet.dawa.lunar.core.calendar.Speakable
import tibet.dawa.lunar.data.DataContainer

private class AppRootContent(
    private val container: DataContainer,
    private val onSpeak: (Speakable) -> Unit,
    private val onStopSpeak: () -> Unit,
    private val stateFlow: StateFlow<*>,
    private val onDateChange: (LocalDate) -> Unit,
    private val date: LocalDate,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        // Re-runs AppRoot with the captured arguments; the incoming Int is ignored.
        AppRoot(
            container,
            onSpeak,
            onStopSpeak,
            stateFlow,
            onDateChange,
            date,
            composer,
            updateChangedFlags(changed or 1),
        )
    }
}
