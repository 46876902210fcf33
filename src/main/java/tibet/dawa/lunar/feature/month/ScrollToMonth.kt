/*
 * Jumps the pager, unanimated, to the page pageIndex gives for ym.
 */
package tibet.dawa.lunar.feature.month

import androidx.compose.foundation.pager.PagerState

import java.time.YearMonth

suspend fun PagerState.scrollToMonth(ym: YearMonth) {
    val target = pageIndex(ym)
    scrollToPage(target)
}
