package tibet.dawa.lunar.feature.user

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

/**
 * Old, new and confirm password fields, each masked and single-line. A failure hint appears below
 * them while errorTextDelegate is non-null.
 */
class ChangePasswordFieldsContent(
    private val mismatch: Boolean,
    private val pwFailedHint: String,
    private val oldPwDelegate: MutableState<String?>,
    private val oldPwLabel: String,
    private val newPwDelegate: MutableState<String?>,
    private val newPwLabel: String,
    private val confirmDelegate: MutableState<String?>,
    private val pwConfirmLabel: String,
    private val pwMismatchHint: String,
    private val errorTextDelegate: MutableState<String?>
) {

    @Composable
    operator fun invoke() {
            // 8 dp gap between the fields and the hint.
            val aligned = Arrangement.spacedBy(8.dp)
            val companion = Modifier
            val start = Alignment.Start
            Column(companion, aligned, start) {
            
            // Each delegate is cast to String, so it must hold a string. Null throws.
            val value = oldPwDelegate.value as String
            // The field masks its characters with its own transformation instance.
            val passwordTransformation = PasswordVisualTransformation()
            
            // The callback is remembered with no keys. It keeps writing to the oldPwDelegate seen
            // on first composition, even if a different state is passed later.
            val oldPwCallback = remember { { v: String -> oldPwDelegate.value = v } }
            
            val oldPwLabel = oldPwLabel
            OutlinedTextField(
                value,
                oldPwCallback,
                label = { InfoDialogContent(10, oldPwLabel)() },
                visualTransformation = passwordTransformation,
                singleLine = true,
            )
            
            val value2 = newPwDelegate.value as String
            val passwordTransformation2 = PasswordVisualTransformation()
            // The new password shows an error while it is 1 to 5 characters long. For example,
            // "abc" is flagged but "abcdef" is not. An empty field stays neutral, so an untouched
            // field is not marked.
            val bl = (newPwDelegate.value as String).length > 0 &&
                    (newPwDelegate.value as String).length < 6
            
            // Same keyless remembering as the old password field, bound to newPwDelegate.
            val newPwCallback = remember { { v: String -> newPwDelegate.value = v } }
            
            val newPwLabel = newPwLabel
            OutlinedTextField(
                value2,
                newPwCallback,
                label = { InfoDialogContent(11, newPwLabel)() },
                isError = bl,
                visualTransformation = passwordTransformation2,
                singleLine = true,
            )
            
            val value3 = confirmDelegate.value as String
            val passwordTransformation3 = PasswordVisualTransformation()
            
            // Same keyless remembering, bound to confirmDelegate.
            val confirmCallback = remember { { v: String -> confirmDelegate.value = v } }
            
            val pwConfirmLabel = pwConfirmLabel
            // The supporting text emits the mismatch hint only while mismatch is true.
            val mismatchSupporting = ChangePasswordMismatchContent(pwMismatchHint, mismatch)
            // mismatch drives both the error state and the supporting text of the confirm field.
            OutlinedTextField(
                value3,
                confirmCallback,
                label = { InfoDialogContent(12, pwConfirmLabel)() },
                supportingText = { mismatchSupporting() },
                isError = mismatch,
                visualTransformation = passwordTransformation3,
                singleLine = true,
            )
            
            // Shows the fixed pwFailedHint in secondary colour and bodySmall style. The stored
            // error text itself is never displayed.
            if (errorTextDelegate.value as String? != null) {
                val secondary = MaterialTheme.colorScheme.secondary
                val bodySmall = MaterialTheme.typography.bodySmall
                Text(
                    pwFailedHint,
                    color = secondary,
                    style = bodySmall,
                )
            }
            }
    }
}
