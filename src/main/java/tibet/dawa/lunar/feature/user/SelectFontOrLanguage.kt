/*
 * A click handler that applies one captured string either as the Tibetan font or as the state's
 * language.
 */
package tibet.dawa.lunar.feature.user

internal class SelectFontOrLanguage(private val model: UserViewModel, private val value: String, private val classId: Int) : Function0<Unit> {

override fun invoke() {
    // replaced.
        // classId 0 delegates to setTibetanFont. Any other value writes a copy with only language
        // replaced and saves it.
        when (classId) {
            0 -> model.setTibetanFont(value)
            else -> {
                // The UI state changes at once, and the choice is persisted
                model._state.value = model._state.value.copy(language = value)
                model.setLanguage(value)
            }
        }

    }
}
