/*
 * Animates the pager one page back from its current page.
 */
package tibet.dawa.lunar.feature.month

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToPreviousPage(pagerState: PagerState) {
    val current = pagerState.currentPage
    pagerState.animateScrollToPage(current - 1)
}
