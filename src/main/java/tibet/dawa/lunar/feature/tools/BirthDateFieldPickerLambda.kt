/*
 * Draws a Material 3 DatePicker bound to the given DatePickerState, so the date the user picks is
 * kept in that shared state object.
 */
package tibet.dawa.lunar.feature.tools

import androidx.compose.runtime.Composer
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

// Date picker shown inside the birth date dialog.
@OptIn(ExperimentalMaterial3Api::class)
public class BirthDateFieldPickerLambda(
    private val pickerState: DatePickerState,
    private val classId: Int,
) {
    @Composable
    operator fun invoke() {
        // Both branches draw the same picker, so classId only separates call sites.
        when (classId) {
            0 -> {
                DatePicker(pickerState)
            }
            else -> {
                DatePicker(pickerState)
            }
        }
    }
}
