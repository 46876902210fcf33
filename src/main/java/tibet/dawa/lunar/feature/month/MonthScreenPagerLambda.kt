/*
 * Moves a pager one page back for kind 0 and one page forward otherwise, animating inside a
 * coroutine launched on the captured scope.
 */
package tibet.dawa.lunar.feature.month

import kotlinx.coroutines.launch

class MonthScreenPagerLambda(
    private val kind: Int,
    private val state: androidx.compose.foundation.pager.PagerState,
    private val scope: kotlinx.coroutines.CoroutineScope,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> scope.launch { state.animateScrollToPage(state.currentPage - 1) }
            else -> scope.launch { state.animateScrollToPage(state.currentPage + 1) }
        }
    }
}
