/*
 * Captures a title, a starting time in milliseconds and confirm and dismiss callbacks, and shows
 * EventDateTimePickerDialog with them when invoked.
 */
package tibet.dawa.lunar.feature.month

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

class MonthScreenEventPickerLambda(
    private val title: String,
    private val millis: Long,
    private val onConfirm: (Long) -> Unit,
    private val onDismiss: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        EventDateTimePickerDialog(title, millis, onConfirm, onDismiss)
    }
}
