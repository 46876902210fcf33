/*
 * Collects birthDate from settings, handing each emitted value to SettingsCollector with 10.
 */
package tibet.dawa.lunar.feature.user

class BirthDateObserver(private val model: UserViewModel) {
    suspend fun run() {
        model.settings.birthDate.collect(SettingsCollector(model, 10))
    }
}
