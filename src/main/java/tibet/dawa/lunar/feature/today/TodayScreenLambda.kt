// updateChangedFlags is internal to the Compose runtime.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tibet.dawa.lunar.feature.today

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import java.time.LocalDate

internal class TodayScreenLambda(
    private val viewModel: TodayViewModel,
    private val onSelectDate: (LocalDate) -> Unit,
    private val modifier: Modifier,
    private val isLoading: Boolean,
    private val isRefreshing: Boolean,
    private val onRefresh: () -> Unit,
    private val hasWidget: (PullRequest) -> Unit,
    private val errorMsg: Int,
    private val contentLanguage: String,
    private val onClick: () -> Unit,
    private val date: LocalDate,
    private val onToday: () -> Unit,
    private val changed: Int,
    private val defaults: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        c: Composer,
        force: Int,
    ) {
        // Arguments follow TodayScreen's parameter order, with the composer and the two flag ints
        // last. Only changed gets bit 0 forced on. defaults goes through updateChangedFlags as
        // stored, without that bit.
        TodayScreen(
            viewModel, onSelectDate, modifier, isLoading,
            isRefreshing, onRefresh, hasWidget, errorMsg,
            contentLanguage, onClick, date, onToday,
            c, updateChangedFlags(changed or 1), updateChangedFlags(defaults),
        )
    }
}
