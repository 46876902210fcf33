/*
 * Keeps the calendar, gutu and nullable scenery repositories, and hands all three unchanged to
 * each TodayViewModel it creates, so a null scenery repository stays null.
 */
package tibet.dawa.lunar.feature.today

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tibet.dawa.lunar.data.repo.CalendarRepository
import tibet.dawa.lunar.data.repo.GutuRepository
import tibet.dawa.lunar.data.repo.SceneryRepository

/** Builds the Today tab's [TodayViewModel] from the app's repositories. */
class TodayFactory(
    private val calendar: CalendarRepository,
    private val gutu: GutuRepository,
    private val scenery: SceneryRepository?,
) : ViewModelProvider.Factory {
    /**
     * modelClass is never read, so every call returns a new TodayViewModel; the unchecked cast
     * means callers must request TodayViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TodayViewModel(calendar, gutu, scenery) as T
}
