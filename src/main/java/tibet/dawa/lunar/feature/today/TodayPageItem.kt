/*
 * Shows one day per page of a horizontal pager, where a page index minus 150,000 gives the epoch
 * day, so page 170,000 shows epoch day 20,000. Each page gets its snapshot from the view model and
 * hands it to DayContent, along with a back-to-today action that scrolls the shared pager state.
 */
package tibet.dawa.lunar.feature.today

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import java.time.LocalDate
import kotlinx.coroutines.launch
import tibet.dawa.lunar.core.calendar.Speakable
import tibet.dawa.lunar.designsystem.LocalAppLanguage

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TodayPageItem(
    pagerState: PagerState,
    today: LocalDate,
    almanacStamp: Int,
    viewModel: TodayViewModel,
    sceneryPaths: List<String>,
    onSpeak: (Speakable) -> Unit,
    awayFromToday: Boolean,
) {
    // scrollToPage suspends, so the plain onBackToToday callback launches it in this
    // composition-bound scope.
    val scope = rememberCoroutineScope()
    // beyondViewportPageCount = 1 keeps one extra page composed on each side of the visible one.
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize(), beyondViewportPageCount = 1) { page ->
        // 页码 = epochDay + 150000
        val date = LocalDate.ofEpochDay(page - 150_000L)
        // The snapshot is recomputed only when the page or almanacStamp changes, so bumping
        // almanacStamp makes composed pages re-read the view model.
        val snapshot = remember(page, almanacStamp) { viewModel.daySnapshot(date, null) }
        // Only the settled or target page decodes its hero image.
        DayContent(
            state = snapshot,
            uiState = TodayHeroUi(null),
            awayFromToday = awayFromToday,
            onBackToToday = {
                scope.launch {
                    // Today's page uses the same 150,000 offset, narrowed to Int for the pager.
                    pagerState.scrollToPage((today.toEpochDay() + 150_000L).toInt())
                }
            },
            sceneryPaths = sceneryPaths,
            decodeHero = page == pagerState.settledPage || page == pagerState.targetPage,
            shareLang = LocalAppLanguage.current,
        )
    }
}
