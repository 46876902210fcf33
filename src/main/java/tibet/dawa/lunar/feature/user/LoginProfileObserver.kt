/*
 * Collects loginType from settings, handing each emitted value to SettingsCollector with 5.
 */
package tibet.dawa.lunar.feature.user

class LoginProfileObserver(private val model: UserViewModel) {
    suspend fun run() {
        model.settings.loginType.collect(SettingsCollector(model, 5))
    }
}
