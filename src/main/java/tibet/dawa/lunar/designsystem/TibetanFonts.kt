package tibet.dawa.lunar.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import tibet.dawa.lunar.R

/**
 * Bundled Tibetan-script font presets. Presets with no bundled file map to
 * no family, leaving the system default font in place.
 */
object TibetanFonts {
    /**
     * "default" has no branch in familyOf and always resolves to the system font.
     */
    val IDS = listOf("default", "jomolhari")

    /**
     * Composable, so it can be called only during composition.
     */
    @Composable
    fun familyOf(id: String): FontFamily? = when (id) {
        "jomolhari" -> FontFamily(Font(R.font.tibetan_jomolhari, FontWeight.Normal))
        else -> null // system default
    }
}
