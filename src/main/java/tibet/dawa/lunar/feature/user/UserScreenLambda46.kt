/*
 * Calls one of three composables again with the captured label, value and click handler, picks the
 * target by classId and passes the current Composer along.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

internal class UserScreenLambda46(private val classId: Int, private val label: String, private val value: String, private val onClick: () -> Unit, private val changed: Int) : Function2<Composer, Int, Unit> {

override fun invoke(p1: Composer, p2: Int) {
        when (classId) {
            // Each branch sets the lowest bit of the saved mask before updateChangedFlags, and p2
            // is never read.
            0 -> InfoDialog(label, value, onClick, p1, AnchoredGroupPath.updateChangedFlags(changed or 1))
            1 -> EventFormRow(label, value, onClick, p1, AnchoredGroupPath.updateChangedFlags(changed or 1))
            else -> AccountRow(label, value, onClick, p1, AnchoredGroupPath.updateChangedFlags(changed or 1))
        }

    }
}
