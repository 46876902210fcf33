/*
 * Switches the shared year-month to the picked year while keeping its month, then sets expanded to
 * false.
 */
package tibet.dawa.lunar.feature.month

import androidx.compose.runtime.MutableState

import java.time.YearMonth

internal class YearPickAction(
    private val year: Int,
    private val yearMonth: MutableState<YearMonth>,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        val curMonth = yearMonth.value.monthValue
        yearMonth.value = YearMonth.of(year, curMonth)
        expanded.value = false
    }
}
