package tibet.dawa.lunar.feature.today

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import java.time.LocalDate
import tibet.dawa.lunar.core.calendar.Speakable

@Composable
fun TodayBoxContent(
    pagerState: PagerState,
    almanacStamp: Int,
    viewModel: TodayViewModel,
    sceneryPaths: List<String>,
    awayFromToday: Boolean,
    today: LocalDate,
    onSpeak: (Speakable) -> Unit,
    showVoiceOrb: Boolean,
    playing: Boolean,
    onToggleSpeak: (Speakable) -> Unit,
    state: State<TodayState>,
) {

    // BoxWithConstraints supplies the maxHeight handed to VoiceOrb.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
    ) {
        TodayPageItem(
            pagerState = pagerState,
            today = today,
            almanacStamp = almanacStamp,
            viewModel = viewModel,
            sceneryPaths = sceneryPaths,
            onSpeak = onSpeak,
            awayFromToday = awayFromToday,
        )

        // Without showVoiceOrb only the pager is drawn, with no voice orb.
        if (showVoiceOrb) {
            // These lambdas read state.value when called, so the orb gets the current brief and
            // detailed readings rather than those captured at composition.
            VoiceOrb(onSpeak = onToggleSpeak, onSpeakDetailed = onSpeak, brief = speakableProvider(state, false),
                detailed = speakableProvider(state, true),
                speaking = playing,
                containerHeight = maxHeight,
                modifier = Modifier.align(Alignment.BottomEnd)
                )
        }
    }
}
