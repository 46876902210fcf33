/*
 * Collects voiceEnabled from settings, handing each emitted value to SettingsCollector with 3.
 */
package tibet.dawa.lunar.feature.user

class VoiceEnabledObserver(private val model: UserViewModel) {
    suspend fun run() {
        model.settings.voiceEnabled.collect(SettingsCollector(model, 3))
    }
}
