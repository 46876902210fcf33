package tibet.dawa.lunar.feature.month

import androidx.compose.runtime.MutableState
import java.time.YearMonth

// classId 0 sets the month of the held YearMonth state; otherwise the number is passed to the callback.
class MonthPickerDialogAction : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                val mDraftYm = target as MutableState<YearMonth>
                // This keeps the year and replaces only the month. YearMonth.of throws
                // DateTimeException unless number is in 1–12.
                mDraftYm.value = YearMonth.of(mDraftYm.value.year, number)
            }

            else -> (target as (Int) -> Unit).invoke(number)
        }
    }

    private val classId: Int
    private val number: Int
    private val target: Any

    constructor(i: Int, mDraftYm: MutableState<YearMonth>) {
        classId = 0
        number = i
        target = mDraftYm
    }

    /**
     * The other constructor's id, 0, is the only one checked; this id falls to the callback
     * branch.
     */
    constructor(i: Int, function: (Int) -> Unit) {
        classId = 1
        target = function
        number = i
    }
}
