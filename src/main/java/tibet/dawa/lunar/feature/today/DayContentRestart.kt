// updateChangedFlags is internal to the Compose runtime.
package tibet.dawa.lunar.feature.today

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import tibet.dawa.lunar.core.calendar.Speakable

/**
 * Holds the arguments for one DayContent call; invoking the object with no parameters repeats that
 * call with the same stored values, which never change after construction.
 */
internal class DayContentRestart(
    private val state: TodayState,
    private val model: TodayViewModel,
    private val onSpeakDetailed: (Speakable) -> Unit,
    private val voicePlaying: Boolean,
    private val onVoice: () -> Unit,
    private val sceneries: List<String>,
    private val sceneryEnabled: Boolean,
    private val variant: Int,
) {
    @Composable
    operator fun invoke() {
        // Variant 0 and every other value lead to the same DayContent call with the same
        // arguments, so any Int passed as variant gives the same output.
        when (variant) {
            0 -> {
                DayContent(
                    state, model, onSpeakDetailed, voicePlaying,
                    onVoice, sceneries, sceneryEnabled,
                )
            }

            else -> {
                DayContent(
                    state, model, onSpeakDetailed, voicePlaying,
                    onVoice, sceneries, sceneryEnabled,
                )
            }
        }
    }
}
