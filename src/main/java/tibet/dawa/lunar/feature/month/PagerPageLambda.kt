/*
 * Returns a page index from the pager on each call: the settled page when classId is 0 or 1,
 * otherwise the current page.
 */
package tibet.dawa.lunar.feature.month

import androidx.compose.foundation.pager.PagerState

internal class PagerPageLambda(
    private val pagerState: PagerState,
    private val classId: Int
) : Function0<Int> {
    override fun invoke(): Int = when (classId) {
        0 -> pagerState.settledPage
        1 -> pagerState.settledPage
        else -> pagerState.currentPage
    }
}
