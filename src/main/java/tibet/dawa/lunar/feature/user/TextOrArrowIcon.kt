/*
 * Shows one of three contents picked by classId at construction: a 28 dp left arrow, a 28 dp right
 * arrow, or title as plain text. An instance is shown by calling it, e.g. inside a lambda slot.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight

class TextOrArrowIcon(
    private val classId: Int,
    private val title: String,
) {

    // Variants 2 and 3 draw a navigation arrow, all others show the title as text.
    @Composable
    operator fun invoke() {
        /*
         * arrow, or title as plain text. Because the class implements a composable () -> Unit, an instance
         * can be passed wherever such a lambda slot is expected.
         */
        when (classId) {
            2 -> {
                val keyboardArrowLeft: ImageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft
                val modifier: Modifier = Modifier.size(28.dp)
                // title doubles as the content description, so screen readers still announce it
                // although no text is drawn.
                Icon(keyboardArrowLeft, title, modifier)
            }
            3 -> {
                val keyboardArrowRight: ImageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight
                val modifier: Modifier = Modifier.size(28.dp)
                Icon(keyboardArrowRight, title, modifier)
            }
            else -> Text(title)
        }
    }
}
