/*
 * Forwards the pager's current page, initial value included, to setPagerPage and suspends until
 * its coroutine is cancelled.
 */
package tibet.dawa.lunar.feature.today

/**
 * Keeps the view model in sync with the page the user pages to.
 */
private suspend fun observePagerPage(pagerState: androidx.compose.foundation.pager.PagerState, viewModel: tibet.dawa.lunar.feature.today.TodayViewModel) {
    androidx.compose.runtime.snapshotFlow { pagerState.currentPage }
        .collect { viewModel.setPagerPage(it) }
}
