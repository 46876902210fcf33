package tibet.dawa.lunar.feature.month

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tibet.dawa.lunar.data.repo.CalendarRepository
import tibet.dawa.lunar.data.repo.UserEventRepository

/** Builds the Month tab's [MonthViewModel] from the app's repositories. */
class MonthFactory(
    private val calendar: CalendarRepository,
    private val userEventsRepo: UserEventRepository?,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MonthViewModel(calendar, userEventsRepo) as T
}
