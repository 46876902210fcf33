package tibet.dawa.lunar.app

import androidx.compose.runtime.State

/**
 * Stops any in-flight TTS when the voice setting is OFF.
 */
internal fun stopSpeakWhenVoiceOff(onStopSpeak: () -> Unit, voiceEnabled: State<Boolean>) {
    // Only ever stops speech; turning voice on does nothing here.
    if (!voiceEnabled.value) onStopSpeak()
}
