// updateChangedFlags is internal to the Compose runtime.
package tibet.dawa.lunar.feature.today

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import java.time.LocalDate
import tibet.dawa.lunar.core.calendar.Speakable

internal class TodayScreenLambda(
    private val viewModel: TodayViewModel,
    private val onSelectDate: (Speakable) -> Unit,
    private val modifier: Modifier,
    private val isLoading: Boolean,
    private val isRefreshing: Boolean,
    private val onRefresh: () -> Unit,
    private val hasWidget: (Speakable) -> Unit,
    private val errorMsg: Int,
    private val contentLanguage: String,
    private val onClick: () -> Unit,
    private val date: LocalDate?,
    private val onToday: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Arguments follow TodayScreen's parameter order, with the composer and the two flag ints
        // last. Only changed gets bit 0 forced on. defaults goes through updateChangedFlags as
        // stored, without that bit.
        TodayScreen(
            viewModel, onSelectDate, modifier, isLoading,
            isRefreshing, onRefresh, hasWidget, errorMsg,
            contentLanguage, onClick, date, onToday,
        )
    }
}
