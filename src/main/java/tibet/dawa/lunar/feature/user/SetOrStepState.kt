/*
 * Each invocation writes one fixed value into the captured state, chosen by classId: true, false
 * or null. Cases 11 and 14 instead move a YearMonth one month back or forward, and any classId
 * outside 0 to 28 sets true.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.MutableState
import java.time.YearMonth

/** Sets, clears or steps a single state value, selected by [classId]. */
internal class SetOrStepState(
    private val classId: Int,
    private val state: MutableState<Any?>
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> state.value = false
            1 -> state.value = null
            2 -> state.value = true
            3 -> state.value = false
            4 -> state.value = false
            5 -> state.value = true
            6 -> state.value = false
            7 -> state.value = true
            8 -> state.value = false
            9 -> state.value = null
            10 -> state.value = true
            // Cases 11 and 14 read the current value, so the state must already hold a YearMonth.
            // For example, March steps to February here and to April in case 14, and a null or
            // other value throws.
            11 -> state.value = (state.value as YearMonth).minusMonths(1)
            12 -> state.value = true
            13 -> state.value = false
            14 -> state.value = (state.value as YearMonth).plusMonths(1)
            15 -> state.value = false
            16 -> state.value = true
            17 -> state.value = false
            18 -> state.value = false
            19 -> state.value = false
            20 -> state.value = false
            21 -> state.value = null
            22 -> state.value = false
            23 -> state.value = true
            24 -> state.value = false
            25 -> state.value = false
            26 -> state.value = false
            27 -> state.value = false
            28 -> state.value = false
            else -> state.value = true
        }
    }
}
