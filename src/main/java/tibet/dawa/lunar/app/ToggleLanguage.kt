package tibet.dawa.lunar.app

import androidx.compose.runtime.State
import tibet.dawa.lunar.data.DataContainer

suspend fun toggleLanguage(container: DataContainer, language: State<String>) {
    // Only "bo" switches to "en"; any other stored value switches to "bo".
    container.settings.setLanguage(if (language.value == "bo") "en" else "bo")
}
