/*
 * Calls either a menu info row or the event dialog again; classId decides the target and how the
 * four untyped captured values are cast before the call.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.Composable

import java.time.LocalDate
import java.time.LocalTime

import tibet.dawa.lunar.data.db.UserEvent
import tibet.dawa.lunar.feature.month.EventDialog
import androidx.compose.runtime.Composer

internal class InfoRowOrEventDialogCall(private val classId: Int, private val first: Any, private val second: Any, private val third: Any?, private val onClick: Function0<Unit>, private val fourth: Any?) {

@Suppress("UNCHECKED_CAST")
@Composable
operator fun invoke() {
    // Only the first mask gets its lowest bit set through updateChangedFlags, and changed2
    // is passed exactly as captured.
        when (classId) {
            0 -> MenuInfoRow(first as @Composable () -> Unit, second as String, third as String, onClick, fourth as String?)
            else -> EventDialog(first as LocalDate, second as Function6<String, String, Long, Long, Int, String, Unit>, onClick, third as UserEvent?, fourth as () -> Unit)
        }

    }
}
