package tibet.dawa.lunar.feature.user

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ChangePasswordConfirmButton(
    private val vm: UserViewModel,
    private val onDismiss: () -> Unit,
    private val oldPwState: MutableState<String>,
    private val newPwState: MutableState<String>,
    private val confirmState: MutableState<String>,
    private val errorState: MutableState<String>,
    private val okLabel: String,
) {
    @Composable
    operator fun invoke() {
        // while a change runs. errorState goes to the view model as a holder it can write.
        // Needs a non-empty first value and a second value of 6+ characters that equals the third
        val enabled = oldPwState.value.isNotEmpty() && newPwState.value.length >= 6 && newPwState.value == confirmState.value
        // Enabled reads only the three field values, with no busy flag, so taps are not blocked
        // while a change runs. errorState is the holder the change writes its error to.
        TextButton(
            onClick = {
                @Suppress("UNCHECKED_CAST")
                PasswordConfirmAction(vm, oldPwState as MutableState<Any?>, newPwState as MutableState<Any?>, onDismiss, errorState as MutableState<Any?>)()
            },
            enabled = enabled,
        ) {
            Text(okLabel)
        }
    }
}
