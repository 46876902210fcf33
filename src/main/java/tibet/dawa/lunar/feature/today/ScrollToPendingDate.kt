/*
 * Scrolls the pager to a pending date's page. For a null date nothing runs, not even
 * onDateConsumed.
 */
package tibet.dawa.lunar.feature.today

/**
 * Scrolls the pager to a pending date, if there is one, and then reports it as consumed.
 */
private suspend fun scrollToPendingDate(pendingDate: java.time.LocalDate?, pagerState: androidx.compose.foundation.pager.PagerState, onDateConsumed: () -> Unit) {
    pendingDate?.let { d ->
        // Page index is the epoch day shifted by 150000.
        val page = (d.toEpochDay() + 150000L).toInt()
        pagerState.scrollToPage(page)
        onDateConsumed()
    }
}
