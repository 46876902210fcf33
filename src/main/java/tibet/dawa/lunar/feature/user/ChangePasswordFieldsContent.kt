/*
 * Draws the change-password form as three masked, single-line outlined fields stacked 8 dp apart.
 * Each field reads its text from one MutableState and writes edits back through a remembered
 * callback. The caller owns every state and the mismatch flag, and this code only reads them to
 * choose error styling. The new-password field is marked as an error at 1 to 5 characters. The
 * confirm field is marked and shows the mismatch hint while mismatch is true, and a fixed failure
 * hint appears below whenever errorTextDelegate holds a value.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composer
import kotlin.Unit

/**
 * Labels and hints arrive as plain strings, while the four MutableState fields are shared with the
 * caller, so edits typed here are seen by whoever created those states.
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
        // When the low two bits equal 2, no argument changed. The column is then reused if the
        // composer may skip.
        // The column can only be emitted through a UI applier. Any other applier aborts
        // composition.
        // First composition creates the node. Later compositions reuse it.
        // The key hash is written only for a new node or a changed hash.
        // Closes the column node opened by startReusableNode.
        run {
            val aligned = Arrangement.spacedBy(8.dp)
            val companion = Modifier
            val start = Alignment.Start
            Column(companion, aligned, start) {
            
            // The cast needs oldPwDelegate to hold a non-null String whenever this composes, so
            // the caller must seed it, for example with an empty string.
            val value = oldPwDelegate.value as String
            val passwordTransformation = PasswordVisualTransformation()
            
            // remember has no keys, so this lambda is built once on first composition and the same
            // onValueChange instance is reused on every recomposition; it writes into the delegate
            // held when it was built.
            val oldPwCallback: Any = remember { { v: String -> oldPwDelegate.value = v } }
            
            // Copied into a local so the label lambda captures the string itself rather than this
            // instance.
            val oldPwLabel = oldPwLabel
            val labelLambda: @Composable () -> Unit = { TextOrArrowIcon(10, oldPwLabel)() }
            // Arguments follow OutlinedTextField's positional order: enabled true, readOnly false,
            // no placeholder, icons, prefix, suffix or supporting text, isError false, singleLine
            // with one line minimum and maximum, and the default shape and colours.
            OutlinedTextField(
                value,
                oldPwCallback as Function1<String, Unit>,
                Modifier,
                true,
                false,
                LocalTextStyle.current,
                labelLambda,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                passwordTransformation,
                KeyboardOptions.Default,
                KeyboardActions.Default,
                true,
                1,
                1,
                null,
                OutlinedTextFieldDefaults.shape,
                OutlinedTextFieldDefaults.colors(),
            )
            
            val value2 = newPwDelegate.value as String
            val passwordTransformation2 = PasswordVisualTransformation()
            // Flags a too-short new password only once typing has started: empty gives false,
            // "abc" (length 3) gives true, "abcdef" (length 6) gives false. The result feeds
            // isError below.
            val bl = (newPwDelegate.value as String).length > 0 &&
                    (newPwDelegate.value as String).length < 6
            
            val newPwCallback: Any = remember { { v: String -> newPwDelegate.value = v } }
            
            val newPwLabel = newPwLabel
            val labelLambda2: @Composable () -> Unit = { TextOrArrowIcon(11, newPwLabel)() }
            OutlinedTextField(
                value2,
                newPwCallback as Function1<String, Unit>,
                Modifier,
                true,
                false,
                LocalTextStyle.current,
                labelLambda2,
                null,
                null,
                null,
                null,
                null,
                null,
                bl,
                passwordTransformation2,
                KeyboardOptions.Default,
                KeyboardActions.Default,
                true,
                1,
                1,
                null,
                OutlinedTextFieldDefaults.shape,
                OutlinedTextFieldDefaults.colors(),
            )
            
            val value3 = confirmDelegate.value as String
            val passwordTransformation3 = PasswordVisualTransformation()
            
            val confirmCallback: Any = remember { { v: String -> confirmDelegate.value = v } }
            
            val pwConfirmLabel = pwConfirmLabel
            val labelLambda3: @Composable () -> Unit = { TextOrArrowIcon(12, pwConfirmLabel)() }
            // Rebuilt on each composition from the current mismatch flag and passed as
            // supportingText, while the same flag also sets isError.
            val mismatchContent = ChangePasswordMismatchContent(pwMismatchHint, mismatch)
            val mismatchSupporting: @Composable () -> Unit = { mismatchContent() }
            // Uses the same settings as the first field, except that supportingText and isError
            // both come from the mismatch flag.
            OutlinedTextField(
                value3,
                confirmCallback as Function1<String, Unit>,
                Modifier,
                true,
                false,
                LocalTextStyle.current,
                labelLambda3,
                null,
                null,
                null,
                null,
                null,
                mismatchSupporting,
                mismatch,
                passwordTransformation3,
                KeyboardOptions.Default,
                KeyboardActions.Default,
                true,
                1,
                1,
                null,
                OutlinedTextFieldDefaults.shape,
                OutlinedTextFieldDefaults.colors(),
            )
            
            // The replace group wraps the optional hint, so showing or hiding it keeps the slot
            // positions of the fields stable.
            // Shows the fixed pwFailedHint in secondary colour and bodySmall style. The stored
            // error text itself is never displayed.
            if (errorTextDelegate.value as String? != null) {
                // Colour and style are read from the current MaterialTheme, so the hint follows
                // theme changes.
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
}
