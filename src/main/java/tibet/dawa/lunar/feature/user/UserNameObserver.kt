/*
 * Collects userName from settings, handing each emitted value to SettingsCollector with 6.
 */
package tibet.dawa.lunar.feature.user

class UserNameObserver(private val model: UserViewModel) {
    suspend fun run() {
        model.settings.userName.collect(SettingsCollector(model, 6))
    }
}
