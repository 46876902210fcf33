package tibet.dawa.lunar.feature.user

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class FeedbackDialogChangePasswordButton(
    private val vm: UserViewModel,
    private val onDismiss: () -> Unit,
    private val textState: MutableState<String>,
    private val sendingState: MutableState<String>,
    private val failedState: MutableState<String>,
    private val sendLabelState: MutableState<String>,
    private val version: String,
) {
    @Composable
    operator fun invoke() {
        // while a change runs. sendLabelState goes to the view model as a holder it can write.
        // Needs a non-empty first value and a second value of 6+ characters that equals the third
        val enabled = textState.value.isNotEmpty() && sendingState.value.length >= 6 && sendingState.value == failedState.value
        // Enabled reads only the three field values, with no busy flag, so taps are not blocked
        // while a change runs. sendLabelState is the holder the change writes its error to.
        TextButton(
            onClick = {
                @Suppress("UNCHECKED_CAST")
                ChangePasswordLambda(vm, textState as MutableState<Any?>, sendingState as MutableState<Any?>, onDismiss, sendLabelState as MutableState<Any?>)()
            },
            enabled = enabled,
        ) {
            Text(version)
        }
    }
}
