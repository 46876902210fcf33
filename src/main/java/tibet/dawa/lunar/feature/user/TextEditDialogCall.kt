/*
 * Shows TextEditDialog with the captured title, text, single-line flag
 * and three callbacks.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal class TextEditDialogCall(private val title: String, private val text: String, private val singleLine: Boolean, private val onTextChange: Function1<String, Boolean>, private val onDismiss: Function0<Unit>, private val onConfirm: Function1<String, Unit>) {

@Composable
operator fun invoke() {
    /*
     * Calls TextEditDialog again on the given Composer with the captured title, text, single-line flag
    // The saved mask gets its lowest bit set before updateChangedFlags, and p2 is unused.
     */
        TextEditDialog(title, text, singleLine, onTextChange, onDismiss, onConfirm)
    }
}
