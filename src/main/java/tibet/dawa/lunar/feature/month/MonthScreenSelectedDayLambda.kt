/*
 * Renders SelectedDayDetail for the captured month state and passes the date callback through;
 * both branches of kind make the same call, so kind does not change the output.
 */
package tibet.dawa.lunar.feature.month

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import java.time.LocalDate
import tibet.dawa.lunar.data.db.UserEvent

class MonthScreenSelectedDayLambda(
    private val monthState: MonthState,
    private val onEvent: (LocalDate) -> Unit,
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> SelectedDayDetail(monthState, onEvent)
            else -> SelectedDayDetail(monthState, onEvent)
        }
    }
}
