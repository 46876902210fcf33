/*
 * Lays out the day screen as a lazy column whose single item is the hero banner, and builds the
 * banner's share action. The shared picture uses the loaded hero image's path, or else a day
 * background.
 */
package tibet.dawa.lunar.feature.today

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
internal fun DayContent(
    modifier: Modifier = Modifier,
    state: TodayState,
    uiState: TodayHeroUi,
    awayFromToday: Boolean,
    onBackToToday: () -> Unit,
    sceneryPaths: List<String>,
    decodeHero: Boolean,
    shareLang: String,
) {
    val context = LocalContext.current
    val preferredSceneryForShare = uiState.image?.path
    // Day 1 takes index 0, and a day number with no matching entry, such as 0, takes the first
    // background.
    val shareScenery = preferredSceneryForShare
        ?: DAY_BG_LIST.getOrElse(state.dayNumber - 1) { DAY_BG_LIST[0] }
    // Jobs launched here are cancelled when DayContent leaves the composition.
    val shareScope = androidx.compose.runtime.rememberCoroutineScope()

    LazyColumn(
        modifier = modifier.fillMaxSize(),
    ) {
        item {
            // The lambda is rebuilt only when one of these keys changes, so HeroBanner otherwise
            // keeps the same instance across recompositions.
            val onShareImage: () -> Unit = remember(shareLang, shareScope, context, state, shareScenery) {
                {
                    // Rendering and sharing the image runs off the main thread.
                    shareScope.launch(Dispatchers.IO) {
                        doShareImage(
                            context = context,
                            state = state,
                            scenery = shareScenery,
                            lang = shareLang,
                        )
                    }
                }
            }
            HeroBanner(state, awayFromToday, onBackToToday, sceneryPaths, decodeHero, onShareImage)
        }
    }
}
