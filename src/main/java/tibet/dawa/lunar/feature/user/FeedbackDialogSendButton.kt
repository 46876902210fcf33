/*
 * A send button for feedback. On click it sets the sending flag, clears any earlier failure, and
 * asks the user view model to send the text together with the version string. The result callback
 * clears the sending flag. On success it empties the text and dismisses; on failure it sets the
 * failed flag.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class FeedbackDialogSendButton(
    private val vm: UserViewModel,
    private val version: String,
    private val onDismiss: () -> Unit,
    private val textState: MutableState<String>,
    private val sendingState: MutableState<Boolean>,
    private val failedState: MutableState<Boolean>,
    private val sendLabel: String,
) {
    @Composable
    operator fun invoke() {
        // The button is disabled for empty or whitespace-only text, and while a send is pending,
        // which blocks repeat clicks.
        val enabled = !textState.value.isBlank() && !sendingState.value
        TextButton(
            onClick = {
                sendingState.value = true
                failedState.value = false
                vm.sendFeedback(version, textState.value) { ok ->
                    sendingState.value = false
                    if (ok) {
                        textState.value = ""
                        onDismiss()
                    } else {
                        // On failure the text is kept, so the user can send it again.
                        failedState.value = true
                    }
                }
            },
            enabled = enabled,
        ) {
            Text(sendLabel)
        }
    }
}
