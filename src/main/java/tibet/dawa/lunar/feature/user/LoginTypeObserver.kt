/*
 * Collects loginType from settings, handing each emitted value to SettingsCollector with 1.
 */
package tibet.dawa.lunar.feature.user

class LoginTypeObserver(private val model: UserViewModel) {
    suspend fun run() {
        model.settings.loginType.collect(SettingsCollector(model, 1))
    }
}
