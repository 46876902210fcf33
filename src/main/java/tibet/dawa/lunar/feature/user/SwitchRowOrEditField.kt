/*
 * Renders either a labelled switch row or an outlined text field, chosen by classId, and reads its
 * loosely typed fields differently in each case. For classId 0, icon is drawn before label and
 * onChange receives switch toggles. Any other classId draws the text field instead, editing state
 * objects passed in, so the caller sees typed text and error changes.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class SwitchRowOrEditField(
val checked: Boolean,
val onChange: Any,
val icon: Any,
val label: String,
val classId: Int
) {
@Composable
operator fun invoke() {
    when (classId) {
        0 -> {
            val icon = this.icon as @Composable (() -> Unit)
            Row(Modifier.fillMaxWidth().padding(vertical = 7.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    icon.invoke()
                    Text(text = label, modifier = Modifier.padding(12.dp, 0.dp, 0.dp, 0.dp), style = MaterialTheme.typography.bodyLarge)
                }
                Switch(checked = checked, onCheckedChange = onChange as (Boolean) -> Unit, modifier = Modifier.height(26.dp))
            }
        }
        else -> {
            // In this branch the fields carry the text field's value state, error state and error text
            val textState = onChange as MutableState<String>
            // checked is inverted here: true makes the field multiline, and false keeps it on one
            // line.
            val singleLine = checked.not()
            val errorState = icon as MutableState<Boolean>
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                val current = textState.value
                // Supporting text appears only while errorState is true, with label as the
                // message.
                val errorMessage: (@Composable () -> Unit)? = if (errorState.value) {
                    { Text(label) }
                } else {
                    null
                }
                // Editing writes the new text and clears the error, so the message disappears on
                // the next keystroke.
                val onValueChange = remember {
                    { value: String ->
                        textState.value = value
                        errorState.value = false
                    }
                }
                // isError reads the same flag as the supporting text, so the outline and the
                // message turn on and off together.
                OutlinedTextField(value = current, onValueChange = onValueChange, modifier = Modifier.fillMaxWidth(), label = null, placeholder = null, leadingIcon = null, trailingIcon = null, prefix = null, suffix = null, supportingText = errorMessage, isError = errorState.value, singleLine = singleLine)
            }
        }
    }
}
}
