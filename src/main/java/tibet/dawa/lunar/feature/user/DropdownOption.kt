/*
 * Describes one dropdown entry: its label text, an optional font, and a callback to run when it is
 * selected.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.ui.text.font.FontFamily

data class DropdownOption(
    val label:      String,
    val fontFamily: FontFamily?,
    val onSelect:   () -> Unit,
)
