/*
 * Jumps the pager, unanimated, to the page pageIndex gives for today's month.
 */
package tibet.dawa.lunar.feature.month

import androidx.compose.foundation.pager.PagerState

import java.time.YearMonth

suspend fun PagerState.scrollToCurrentMonth() {
    val ym = YearMonth.now()
    val target = pageIndex(ym)
    scrollToPage(target)
}
