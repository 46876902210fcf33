/*
 * Calls onStopSpeak each time the pager settles on a new page, and suspends until its coroutine is
 * cancelled.
 */
package tibet.dawa.lunar.feature.today

import kotlinx.coroutines.flow.drop

private suspend fun stopSpeakOnScroll(pagerState: androidx.compose.foundation.pager.PagerState, onStopSpeak: () -> Unit) {
    androidx.compose.runtime.snapshotFlow { pagerState.settledPage }
        .drop(1) // skip the initial value — only react to genuine page changes
        .collect { onStopSpeak() }
}
