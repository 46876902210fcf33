/*
 * Draws a TextButton that calls onDismiss when clicked and fills it with a DialogButtonLabel for
 * the same label. classId 0 to 4 maps to label ids 0, 4, 9, 17 and 21, and any other value maps to
 * 23. Every case therefore lands on a plain-Text label, never on the icon or titleSmall variant.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

// Dismiss button of the info dialogs; classId selects the label variant.
class InfoDialogButton(
    val onDismiss: () -> Unit,
    val label: String,
    val classId: Int,
) {
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> {
                TextButton(onClick = onDismiss) {
                    DialogButtonLabel(label, 0)(this)
                }
            }
            1 -> {
                TextButton(onClick = onDismiss) {
                    DialogButtonLabel(label, 4)(this)
                }
            }
            2 -> {
                TextButton(onClick = onDismiss) {
                    DialogButtonLabel(label, 9)(this)
                }
            }
            3 -> {
                TextButton(onClick = onDismiss) {
                    DialogButtonLabel(label, 17)(this)
                }
            }
            4 -> {
                TextButton(onClick = onDismiss) {
                    DialogButtonLabel(label, 21)(this)
                }
            }
            else -> {
                // For classId 7 or -1, this branch passes 23, and the TextButton's RowScope is
                // handed on as this.
                TextButton(onClick = onDismiss) {
                    DialogButtonLabel(label, 23)(this)
                }
            }
        }
    }
}
