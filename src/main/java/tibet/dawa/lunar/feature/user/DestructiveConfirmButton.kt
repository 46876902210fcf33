/*
 * A confirm button drawn in the theme's error color. Its click clears the shared shown flag, which
 * closes whatever observes that flag. After that it runs the confirm callback.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

internal class DestructiveConfirmButton(
    private val onConfirm: () -> Unit,
    private val shownState: MutableState<Boolean>,
    private val label: String,
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = {
                shownState.value = false
                onConfirm()
            },
            modifier = Modifier,
            colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error),
        ) {
            Text(label)
        }
    }
}
