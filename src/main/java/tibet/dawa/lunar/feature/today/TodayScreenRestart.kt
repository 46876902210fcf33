// updateChangedFlags is internal to the Compose runtime.
package tibet.dawa.lunar.feature.today

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import java.time.LocalDate
import tibet.dawa.lunar.core.calendar.Speakable

/**
 * Stores the twelve arguments of one TodayScreen call and passes them again, unchanged and in the
 * same positional order, whenever invoke runs inside composition.
 */
internal class TodayScreenRestart(
    private val viewModel: TodayViewModel,
    private val onSpeak: (Speakable) -> Unit,
    private val modifier: Modifier,
    private val voicePlaying: Boolean,
    private val sceneryEnabled: Boolean,
    private val onStopVoice: () -> Unit,
    private val onSpeakDetailed: (Speakable) -> Unit,
    private val almanacStamp: Int,
    private val title: String,
    private val onBack: () -> Unit,
    private val jumpTo: LocalDate?,
    private val onJumpHandled: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Arguments are positional, so the field order must match TodayScreen's parameters.
        // Swapping two callbacks of the same type, such as onSpeak and onSpeakDetailed or
        // onStopVoice and onBack, would still compile but send actions to the wrong handler.
        TodayScreen(
            viewModel, onSpeak, modifier, voicePlaying,
            sceneryEnabled, onStopVoice, onSpeakDetailed, almanacStamp,
            title, onBack, jumpTo, onJumpHandled,
        )
    }
}
