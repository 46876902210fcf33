/*
 * Collects avatarIndex from settings, handing each emitted value to SettingsCollector with 8.
 */
package tibet.dawa.lunar.feature.user

class AvatarIndexObserver(private val model: UserViewModel) {
    suspend fun run() {
        model.settings.avatarIndex.collect(SettingsCollector(model, 8))
    }
}
