package tibet.dawa.lunar.feature.month

import androidx.compose.runtime.Composable
import java.time.LocalDate

class MonthScreenSelectedDayLambda(
    private val monthState: MonthState,
    private val onEvent: (LocalDate) -> Unit,
    private val kind: Int,
) {
    /**
     * Both kinds render the same detail.
     */
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> SelectedDayDetail(monthState, onEvent)
            else -> SelectedDayDetail(monthState, onEvent)
        }
    }
}
