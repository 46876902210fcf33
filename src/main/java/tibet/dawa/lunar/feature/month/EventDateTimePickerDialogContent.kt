/*
 * Builds the body of a date-and-time picker dialog: three scrolling wheels for date, hour and
 * minute, then a cancel and a confirm button. The wheels only show the label lists with their
 * scroll states. The chosen values come in through the three selection states, which confirm reads
 * when tapped and turns into an Instant or null.
 */
package tibet.dawa.lunar.feature.month

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Returns a composable lambda instead of drawing directly, so a caller can pass it as a dialog's
 * content slot.
 */
internal fun EventDateTimePickerDialogContent(
    dateLabels: List<String>,
    dateState: LazyListState,
    hours: ArrayList<String>,
    hourState: LazyListState,
    minutes: ArrayList<String>,
    minuteState: LazyListState,
    cancelLabel: String,
    onDismiss: () -> Unit,
    okLabel: String,
    tz: ZoneId,
    daySelection: State<Triple<Int, Int, Int>?>,
    hourSelection: State<Int?>,
    minuteSelection: State<Int?>,
    onConfirm: (Instant?) -> Unit
): @Composable () -> Unit = {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.fillMaxWidth()) {
            // Weights 2:1:1 give the date wheel half the row width and the hour and minute wheels
            // a quarter each.
            WheelColumn(dateLabels, dateState, Modifier.weight(2f))
            WheelColumn(hours, hourState, Modifier.weight(1f))
            WheelColumn(minutes, minuteState, Modifier.weight(1f))
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Button(
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant,
                    contentColor = MaterialTheme.colorScheme.onSurfaceVariant
                )
            ) {
                Text(cancelLabel)
            }
            // Combines the selected day, hour and minute into an instant in the given time zone
            val confirm: () -> Unit = remember(tz, onConfirm) {
                {
                    // Reading .value inside the click lambda yields the selections current at tap
                    // time, so remember need not be keyed on these states.
                    val day = daySelection.value
                    val hour = hourSelection.value
                    val minute = minuteSelection.value
                    // If any part is missing, the result is null rather than a partial time.
                    onConfirm(
                        if (day == null || hour == null || minute == null) {
                            null
                        } else {
                            // The Triple is read as year, month and day. LocalDateTime.of throws
                            // if the month is outside 1 to 12, the hour is outside 0 to 23, or the
                            // day does not exist in that month. In a DST gap atZone moves the time
                            // forward, and in an overlap it keeps the earlier offset.
                            LocalDateTime.of(day.first, day.second, day.third, hour, minute)
                                .atZone(tz)
                                .toInstant()
                        }
                    )
                }
            }
            Button(
                onClick = confirm,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(24.dp)
            ) {
                Text(okLabel)
            }
        }
    }
}
