package tibet.dawa.lunar.feature.month

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable

// Stand-in until app/AppRootContent.2.kt compiles; MonthCards.kt replaces it.
@Composable
fun MonthFestivalList(state: MonthState) {
    Column { state.monthFestivals.forEach { FestivalRow(it, state.selected) } }
}
