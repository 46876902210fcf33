/*
 * Calls either a menu info row or the event dialog again; classId decides the target and how the
 * four untyped captured values are cast before the call.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

import java.time.LocalDate
import java.time.LocalTime

import tibet.dawa.lunar.data.db.UserEvent

internal class UserScreenLambda50(private val classId: Int, private val first: Any, private val second: Any, private val third: Any, private val onClick: Function0<Unit>, private val fourth: Any, private val changed: Int, private val changed2: Int) : Function2<Composer, Int, Unit> {

override fun invoke(p1: Composer, p2: Int) {
        when (classId) {
            // Only the first mask gets its lowest bit set through updateChangedFlags, and changed2
            // is passed exactly as captured.
            0 -> MenuInfoRow(first as Function2<Composer, Int, Unit>, second as String, third as String, onClick, fourth as String, p1, AnchoredGroupPath.updateChangedFlags(changed or 1), changed2)
            else -> EventDialog(first as LocalDate, second as Function6<LocalDate, LocalDate, LocalTime, LocalTime, String, LocalDate, Unit>, onClick, third as UserEvent, fourth as Function0<Unit>, p1, AnchoredGroupPath.updateChangedFlags(changed or 1), changed2)
        }

    }
}
