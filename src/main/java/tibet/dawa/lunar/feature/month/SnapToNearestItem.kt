/*
 * Snaps a stopped, partly scrolled lazy list onto the nearest whole item.
 */
package tibet.dawa.lunar.feature.month

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun snapToNearestItem(
    state: LazyListState,
    itemPx: Int,
) {
    if (state.isScrollInProgress) return
    val off = state.firstVisibleItemScrollOffset
    if (off == 0) return
    // With itemPx 100, an offset of 51 moves to the next item.
    val target = state.firstVisibleItemIndex +
        if (off > itemPx / 2) 1 else 0
    state.animateScrollToItem(target)
}
