package tibet.dawa.lunar.feature.today

import androidx.compose.foundation.pager.PagerState
import java.time.LocalDate

/** Back to today: animates the day pager to [date]'s page (epoch day + 150 000). */
suspend fun animateToDate(pagerState: PagerState, date: LocalDate) =
    pagerState.animateScrollToPage((date.toEpochDay() + 150_000L).toInt())
