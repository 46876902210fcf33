/*
 * Shows one of three composables with the captured label, value and click handler, picks the
 * target by classId and shows it.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.Composable
import tibet.dawa.lunar.feature.month.EventFormRow
import androidx.compose.runtime.Composer

internal class LabelValueCall(private val classId: Int, private val label: String, private val value: String, private val onClick: () -> Unit) {

@Composable
operator fun invoke() {
    /*
     * Calls one of three composables again with the captured label, value and click handler, picks the
     * target by classId and passes the current Composer along.
    // Each branch sets the lowest bit of the saved mask before updateChangedFlags, and p2
    // is never read.
     */
        when (classId) {
            0 -> InfoDialog(label, value, onClick)
            1 -> EventFormRow(label, value, onClick)
            else -> AccountRow(label, value, onClick)
        }

    }
}
