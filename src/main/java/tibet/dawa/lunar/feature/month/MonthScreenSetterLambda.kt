/*
 * Stores the incoming value into one captured state after casting it to the type that kind
 * selects, and a mismatched type throws ClassCastException. Kinds above 9 accept a string only
 * when it has at most 2000 characters; a longer one leaves the state unchanged.
 */
package tibet.dawa.lunar.feature.month

import tibet.dawa.lunar.data.db.UserEvent
import tibet.dawa.lunar.data.repo.ReminderOffset

class MonthScreenSetterLambda(
    private val kind: Int,
    private val state: androidx.compose.runtime.MutableState<Any?>,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> state.value = p1 as String
            1 -> state.value = p1 as String
            2 -> state.value = p1 as Long
            3 -> state.value = p1 as Boolean
            4 -> state.value = p1 as ReminderOffset
            5 -> state.value = p1 as String
            6 -> state.value = p1 as UserEvent
            7 -> state.value = p1 as String
            8 -> state.value = p1 as String
            9 -> state.value = p1 as String
            else -> if ((p1 as String).length <= 2000) state.value = p1
        }
    }
}
