/*
 * Wraps the four avatar-picker arguments in an object whose composable invoke later passes them,
 * in the same order, to AvatarPickerDialog.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.Composable
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composer

class AvatarPickerDialogCall(
    val current: Int,
    val onSelect: (Int) -> Unit,
    val onDismiss: () -> Unit,
    val onConfirm: () -> Unit,
) {
    /**
     * Shows the avatar picker with the captured values.
     */
    @Composable
    operator fun invoke() {
        AvatarPickerDialog(
            current,
            onSelect,
            onDismiss,
            onConfirm,
        )
    }
}
