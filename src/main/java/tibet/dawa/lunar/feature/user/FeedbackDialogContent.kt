/*
 * Lays out the body of a feedback dialog. At the top is an outlined text field bound two-way to
 * the shared text state. Below it is a small hint in the secondary color, which appears only while
 * the shared failure flag is true. Both states are only read or written here, so callers own them
 * and decide when they change.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

internal class FeedbackDialogContent(
    private val feedbackFailedHint: String,
    private val textState: MutableState<String>,
    private val feedbackHint: String,
    private val failedState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Column(Modifier) {
            // The field shows at least four lines and grows to at most eight. Longer input scrolls
            // inside the field.
            OutlinedTextField(
                textState.value,
                onValueChange = { textState.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(text = feedbackHint) },
                maxLines = 8,
                minLines = 4,
            )
            // Returning early from the Column lambda skips the hint, so nothing is laid out under
            // the field unless a failure is flagged.
            if (!failedState.value)
                return@Column
            Text(
                text = feedbackFailedHint,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.secondary,
            )
        }
    }
}
