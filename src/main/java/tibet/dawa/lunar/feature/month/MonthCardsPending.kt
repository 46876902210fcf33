package tibet.dawa.lunar.feature.month

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import tibet.dawa.lunar.data.db.UserEvent

// Stand-ins until app (AppRootContent) and tools (MonthEventsCardContent) compile; MonthCards.kt replaces them.
@Composable
fun EventsCard(state: MonthState, vm: MonthViewModel, onEdit: (UserEvent) -> Unit) {
    Column { state.userEvents.forEach { EventRow(it) { onEdit(it) } } }
}

@Composable
fun MonthFestivalList(state: MonthState) {
    Column { state.monthFestivals.forEach { FestivalRow(it, state.selected) } }
}
