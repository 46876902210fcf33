package tibet.dawa.lunar.feature.month

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import tibet.dawa.lunar.data.db.UserEvent

class MonthScreenSelectedDayLambda(
    private val monthState: MonthState,
    private val onEvent: (UserEvent) -> Unit,
    private val changed: Int,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Both kinds render the same detail. The low changed bit forces it to run again rather than
     * skip.
     */
    override fun invoke(p0: Composer, p1: Int) {
        when (kind) {
            0 -> SelectedDayDetail(monthState, onEvent, p0, updateChangedFlags(changed or 1))
            else -> SelectedDayDetail(monthState, onEvent, p0, updateChangedFlags(changed or 1))
        }
    }
}
