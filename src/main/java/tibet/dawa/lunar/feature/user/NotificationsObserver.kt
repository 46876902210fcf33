/*
 * Collects notificationsEnabled from settings, handing each value to SettingsCollector with 4.
 */
package tibet.dawa.lunar.feature.user

class NotificationsObserver(private val model: UserViewModel) {
    suspend fun run() {
        model.settings.notificationsEnabled.collect(SettingsCollector(model, 4))
    }
}
