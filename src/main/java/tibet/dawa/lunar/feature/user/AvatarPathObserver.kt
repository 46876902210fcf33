/*
 * Collects avatarPath from settings, handing each emitted value to SettingsCollector with 9.
 */
package tibet.dawa.lunar.feature.user

class AvatarPathObserver(private val model: UserViewModel) {
    suspend fun run() {
        model.settings.avatarPath.collect(SettingsCollector(model, 9))
    }
}
