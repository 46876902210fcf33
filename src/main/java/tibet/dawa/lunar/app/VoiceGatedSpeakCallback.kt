package tibet.dawa.lunar.app

import androidx.compose.runtime.State
import tibet.dawa.lunar.core.calendar.Speakable

/**
 * A `(Speakable) -> Unit` adapter that reads [voiceEnabled] at *call time*, not
 * composition time, and forwards to [onSpeak] only while voice is enabled.
 */
internal class VoiceGatedSpeakCallback(
    private val onSpeak: (Speakable) -> Unit,
    private val voiceEnabled: State<Boolean>,
) : (Speakable) -> Unit {
    /**
     * Reads the State on every call, so toggling voice takes effect without rebuilding this
     * callback.
     */
    override fun invoke(speakable: Speakable) {
        // While voice is disabled the request is dropped, not queued.
        if (voiceEnabled.value) onSpeak(speakable)
    }
}
