/*
 * Captures a cell, its selected and today flags, a click handler and a modifier, and draws DayCell
 * with exactly those values on each invocation.
 */
package tibet.dawa.lunar.feature.month

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class MonthScreenDayCellLambda(
    private val cell: MonthCell,
    private val selected: Boolean,
    private val today: Boolean,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
) {
    @Composable
    operator fun invoke() {
        DayCell(cell, selected, today, onClick, modifier)
    }
}
