package tibet.dawa.lunar.app

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import tibet.dawa.lunar.data.DataContainer

suspend fun toggleLanguage(container: DataContainer, language: State<String>) {
    // Only "bo" switches to "en"; any other stored value switches to "bo".
    container.settings.setLanguage(if (language.value == "bo") "en" else "bo")
}

/** The root's language toggle (the User tab's switch): the stored language flips and [state] takes the new value. */
suspend fun toggleLanguageState(container: DataContainer, state: MutableState<Any?>) {
    state.value = container.settings.toggleLanguage(state.value as String)
}
