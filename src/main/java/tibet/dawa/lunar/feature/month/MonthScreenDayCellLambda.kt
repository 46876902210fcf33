package tibet.dawa.lunar.feature.month

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class MonthScreenDayCellLambda(
    private val cell: MonthCell,
    private val selected: Boolean,
    private val today: Boolean,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p0: Composer, p1: Int) {
        // The low bit of the changed flags marks this call as forced, so DayCell runs again
        // instead of skipping.
        DayCell(cell, selected, today, onClick, modifier, p0, updateChangedFlags(changed or 1))
    }
}
