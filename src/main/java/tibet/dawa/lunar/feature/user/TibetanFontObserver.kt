/*
 * Collects tibetanFont from settings, handing each emitted value to SettingsCollector with 2.
 */
package tibet.dawa.lunar.feature.user

class TibetanFontObserver(private val model: UserViewModel) {
    suspend fun run() {
        model.settings.tibetanFont.collect(SettingsCollector(model, 2))
    }
}
