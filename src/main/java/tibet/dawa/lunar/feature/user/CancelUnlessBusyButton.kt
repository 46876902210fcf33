/*
 * A Compose callable object that draws a cancel text button running the dismiss callback, and that
 * button is disabled while the shared busy flag is true.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class CancelUnlessBusyButton(
    private val onDismiss: () -> Unit,
    private val busyState: MutableState<Boolean>,
    private val cancelLabel: String,
) {
    @Composable
    operator fun invoke() {
        TextButton(onClick = onDismiss, enabled = !busyState.value) {
            Text(cancelLabel)
        }
    }
}
