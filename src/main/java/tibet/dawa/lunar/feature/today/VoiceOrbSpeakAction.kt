package tibet.dawa.lunar.feature.today

import tibet.dawa.lunar.core.calendar.Speakable

internal class VoiceOrbSpeakAction(
    private val onSpeak: (Speakable) -> Unit,
    private val reading: () -> Speakable,
    private val variant: Int,
) : Function0<Unit> {
    /**
     * reading runs first and its result goes straight to onSpeak. Both variants do the same
     * thing.
     */
    override fun invoke() {
        when (variant) {
            0 -> {
                onSpeak(reading())
            }

            else -> {
                onSpeak(reading())
            }
        }
    }
}
