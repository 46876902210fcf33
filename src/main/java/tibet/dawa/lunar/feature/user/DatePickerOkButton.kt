/*
 * A confirm button for a date picker. On click it passes the picker's selected date, in
 * milliseconds, to the tools view model. It then hides the picker by clearing the shared shown
 * flag.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import tibet.dawa.lunar.feature.tools.ToolsViewModel

@OptIn(ExperimentalMaterial3Api::class)
internal class DatePickerOkButton(
    private val pickerState: DatePickerState,
    private val model: ToolsViewModel,
    private val shownState: MutableState<Boolean>,
    private val okLabel: String,
) {
    @Composable
    operator fun invoke() {
        TextButton( onClick = {
            pickerState.selectedDateMillis?.let { model.selectDate(it) }
            shownState.value = false
        }, content = { Text(okLabel) })
    }
}
