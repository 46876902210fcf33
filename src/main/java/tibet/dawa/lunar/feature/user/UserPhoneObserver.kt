/*
 * Collects userPhone from settings, handing each emitted value to SettingsCollector with 7.
 */
package tibet.dawa.lunar.feature.user

class UserPhoneObserver(private val model: UserViewModel) {
    suspend fun run() {
        model.settings.userPhone.collect(SettingsCollector(model, 7))
    }
}
