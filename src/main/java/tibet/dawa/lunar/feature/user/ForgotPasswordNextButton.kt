/*
 * A next button for a forgot-password step. It is disabled while busy. On each click it builds a
 * PasswordConfirmAction from the view model, the three shared states and the dismiss callback, and
 * invokes it immediately.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ForgotPasswordNextButton(
    private val busyState: MutableState<Boolean>,
    private val messageResState: MutableState<String>,
    private val questionState: MutableState<String>,
    private val nextLabel: String,
    private val onDismiss: () -> Unit,
    private val vm: UserViewModel,
) {
    @Composable
    operator fun invoke() {
        val enabled = !busyState.value
        TextButton(
            onClick = {
                @Suppress("UNCHECKED_CAST")
                PasswordConfirmAction(vm, busyState as MutableState<Any?>, messageResState as MutableState<Any?>, questionState as MutableState<Any?>,
                    onDismiss
                )()
            },
            enabled = enabled,
        ) {
            Text(nextLabel)
        }
    }
}
