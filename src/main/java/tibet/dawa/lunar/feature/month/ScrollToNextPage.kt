/*
 * Animates the pager one page forward from the current page.
 */
package tibet.dawa.lunar.feature.month

import androidx.compose.foundation.pager.PagerState

suspend fun PagerState.scrollToNextPage() {
    animateScrollToPage(currentPage + 1)
}
