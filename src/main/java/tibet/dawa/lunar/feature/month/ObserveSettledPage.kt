/*
 * Collects settled-page changes and passes each new page to the view model, together with the
 * year-month held at that moment. It suspends until its coroutine is cancelled.
 */
package tibet.dawa.lunar.feature.month

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

internal suspend fun observeSettledPage(
    pagerState: PagerState,
    vm: MonthViewModel,
    ymState: MutableState<java.time.YearMonth>
) {
    snapshotFlow { pagerState.settledPage }
        .collect { page -> vm.onPageSettled(page, ymState.value) }
}
