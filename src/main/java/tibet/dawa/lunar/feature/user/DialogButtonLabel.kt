/*
 * Renders the content of a dialog button for one label, picking a look from classId. Each id from
 * 0 to 23 draws the label as plain Text, except id 10, which first draws a filled Add icon tinted
 * with the theme's primary color. Any id outside 0..23 draws the label in the titleSmall text
 * style. It is invoked like a function with a RowScope, such as a TextButton's content lambda, so
 * the icon and text sit side by side in a row.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Label content for the dialog buttons; classId selects the variant.
class DialogButtonLabel(
    val label: String,
    val classId: Int,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        when (classId) {
            0 -> {
                Text(label)
            }
            1 -> {
                Text(label)
            }
            2 -> {
                Text(label)
            }
            3 -> {
                Text(label)
            }
            4 -> {
                Text(label)
            }
            5 -> {
                Text(label)
            }
            6 -> {
                Text(label)
            }
            7 -> {
                Text(label)
            }
            8 -> {
                Text(label)
            }
            9 -> {
                Text(label)
            }
            10 -> {
                // Only id 10 adds the icon; its null content description gives it no accessibility
                // label, so the Text after it alone names the button.
                Icon(
                    Icons.Filled.Add,
                    null, tint = MaterialTheme.colorScheme.primary
                )
                Text(label)
            }
            11 -> {
                Text(label)
            }
            12 -> {
                Text(label)
            }
            13 -> {
                Text(label)
            }
            14 -> {
                Text(label)
            }
            15 -> {
                Text(label)
            }
            16 -> {
                Text(label)
            }
            17 -> {
                Text(label)
            }
            18 -> {
                Text(label)
            }
            19 -> {
                Text(label)
            }
            20 -> {
                Text(label)
            }
            21 -> {
                Text(label)
            }
            22 -> {
                Text(label)
            }
            23 -> {
                Text(label)
            }
            else -> {
                // Reached only for ids below 0 or above 23, such as -1 or 24, which get titleSmall
                // instead of the default text style.
                Text(label, style = MaterialTheme.typography.titleSmall)
            }
        }
    }
}
