/*
 * Emits the day's cards and, on a gutu day only, a check-in card tied to the view model. The
 * check-in card reads just gutuTotal and gutuCheckedIn from the given state. A tap calls
 * checkInGutu, and the card shows the result only once the caller passes a newer state.
 */
package tibet.dawa.lunar.feature.today

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tibet.dawa.lunar.R

/** The day's cards; the gutu check-in card is only shown on a gutu day (daysUntil == 0). */
@Composable
private fun DayCards(state: tibet.dawa.lunar.feature.today.TodayState, viewModel: tibet.dawa.lunar.feature.today.TodayViewModel) {
    // The cards are emitted in this order with no container of their own, so the caller's layout
    // arranges them.
    AlmanacCard(Modifier.fillMaxWidth(), state)
    PanchangaCard(Modifier.fillMaxWidth(), state)
    MewaTrigramCard(Modifier.fillMaxWidth(), state)
    LuckTailCard(Modifier.fillMaxWidth(), state)
    UpcomingCard(Modifier.fillMaxWidth(), state)
    val gutu = state.gutu
    // A null gutu, or a daysUntil of e.g. 3, leaves the check-in card out.
    if (gutu != null && gutu.daysUntil == 0) {
        GutuCheckInStateCard(Modifier.fillMaxWidth(), viewModel, state)
    }
}

/**
 * Gutu check-in card: shows the total number of check-ins and a button that checks in through
 * viewModel.checkInGutu, disabled once checked in.
 */
@Composable
private fun GutuCheckInStateCard(modifier: Modifier, viewModel: tibet.dawa.lunar.feature.today.TodayViewModel, state: tibet.dawa.lunar.feature.today.TodayState) {
    Card(modifier) {
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            Text(androidx.compose.ui.res.stringResource(R.string.today_checkin_title), style = MaterialTheme.typography.titleSmall, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
            Text(
                androidx.compose.ui.res.stringResource(R.string.today_checkin_total, state.gutuTotal),
                style = MaterialTheme.typography.bodyMedium,
            )
            // The button is disabled once gutuCheckedIn is true, so further taps cannot reach
            // checkInGutu, and the label switches to today_checkin_done at the same time.
            Button(onClick = viewModel::checkInGutu, modifier = Modifier.padding(top = 6.dp), enabled = !state.gutuCheckedIn) {
                Text(androidx.compose.ui.res.stringResource(if (state.gutuCheckedIn) R.string.today_checkin_done else R.string.today_checkin_cta))
            }
        }
    }
}
