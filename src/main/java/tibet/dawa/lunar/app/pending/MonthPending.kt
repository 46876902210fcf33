// TEMPORARY placeholder until feature/month compiles in main; the month helper deletes this file.
package tibet.dawa.lunar.feature.month

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.time.LocalDate
import tibet.dawa.lunar.data.repo.CalendarRepository
import tibet.dawa.lunar.data.repo.UserEventRepository

class MonthViewModel : ViewModel()

class MonthFactory(calendar: CalendarRepository, userEventsRepo: UserEventRepository?) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MonthViewModel() as T
}

@Composable
fun MonthScreen(viewModel: MonthViewModel, modifier: Modifier, onFatwaForDate: (LocalDate) -> Unit) {}
