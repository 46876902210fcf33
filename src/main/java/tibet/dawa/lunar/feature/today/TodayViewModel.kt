package tibet.dawa.lunar.feature.today

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tibet.dawa.lunar.core.calendar.Festivals
import tibet.dawa.lunar.core.calendar.TibetanCalendar
import tibet.dawa.lunar.core.tools.GutuDates
import tibet.dawa.lunar.core.tools.LosarTool
import tibet.dawa.lunar.core.tools.ShotonTool
import tibet.dawa.lunar.data.repo.CalendarRepository
import tibet.dawa.lunar.data.repo.GutuRepository
import tibet.dawa.lunar.data.repo.SceneryRepository

/**
 * Today screen state holder. Pre-computes everything the screen needs for the
 * displayed day.
 */
class TodayViewModel(
    private val calendar: CalendarRepository,
    private val gutu: GutuRepository,
    repository: SceneryRepository?,
) : ViewModel() {

    private val _state = MutableStateFlow(
        TodayState(LocalDate.now(), null, null, emptyList(), emptyList(), false, null, null, null, false, 0)
    )
    val state: StateFlow<TodayState> = _state

    /** Absolute paths of the scenery pictures. */
    private val _scenery = MutableStateFlow<List<String>>(emptyList())
    val scenery: StateFlow<List<String>> = _scenery

    init {
        refresh(LocalDate.now())
        repository?.let {
            // Show any cached pictures immediately, then refresh in the background.
            _scenery.value = it.localImages(it.readIndex()).map { file -> file.absolutePath }
            viewModelScope.launch {
                _scenery.value = (it.cached ?: it.refresh(false)).map { file -> file.absolutePath }
            }
        }
    }

    private var refreshJob: Job? = null

    /** Rebuild all derived values for [date]. */
    fun refresh(date: LocalDate) {
        // A newer refresh cancels the one still running, so the last date asked for sets the state.
        refreshJob?.cancel()
        refreshJob =
        viewModelScope.launch(Dispatchers.Default) {
            val gutuState = gutu.state(date)
            val snapshot = daySnapshot(date, gutuState)
            // Set on the main thread, where refresh cancels: a cancelled (older) refresh never
            // overwrites a newer one's state.
            withContext(Dispatchers.Main) { _state.value = snapshot }
        }
    }

    internal fun daySnapshot(date: LocalDate, gutuState: GutuRepository.State?): TodayState {
        val tibetan = calendar.tibetanDate(date)
        val festivals = calendar.festivalsOn(date)
        // Starts tomorrow so today's festivals are not listed twice. New-year entries are dropped.
        val upcoming = calendar.upcomingFestivals(date.plusDays(1), minDays = 30)
            .filter { it.festival.kind != Festivals.Kind.NEW_YEAR }
        // Only the regular fourth month counts, not a leap fourth month.
        val isHoly = tibetan.month == 4 && !tibetan.isLeapMonth

        // Look for the last day of the sixth Tibetan month; a sixth month whose first
        // day follows another sixth-month day (a doubled month) is skipped.
        var day = date
        var shoton: ShotonTool.Countdown? = null
        // Scans at most 500 days ahead. If no match is found, the fallback below counts down to
        // date + 500, giving 500 days.
        search@ for (i in 0 until 500) {
            val current = TibetanCalendar.fromGregorian(day)
            val next = TibetanCalendar.fromGregorian(day.plusDays(1))
            if (current.month == 6 && next.day == 1) {
                var back = day
                // Walks back at most 31 days to find day 1 of the sixth month that ends at `day`.
                for (j in 0 until 31) {
                    val earlier = TibetanCalendar.fromGregorian(back)
                    if (earlier.month == 6 && earlier.day == 1) {
                        // The sixth month counts only if the day before its first day is not also
                        // in month 6. Otherwise the inner break resumes the outer scan at the next
                        // day.
                        if (TibetanCalendar.fromGregorian(back.minusDays(1)).month != 6) {
                            // Today being that last day gives 0.
                            shoton = ShotonTool.Countdown(day, (day.toEpochDay() - date.toEpochDay()).toInt())
                            break@search
                        }
                        break
                    }
                    back = back.minusDays(1)
                }
            }
            day = day.plusDays(1)
        }
        val shotonCountdown = shoton
            ?: ShotonTool.Countdown(day, (day.toEpochDay() - date.toEpochDay()).toInt())

        return TodayState(
            date = date,
            tibetan = tibetan,
            almanac = calendar.almanac(date),
            festivals = festivals,
            upcoming = upcoming,
            isHolyMonth = isHoly,
            losarCountdown = LosarTool.next(date),
            shotonCountdown = shotonCountdown,
            gutu = gutuState?.nextGutu ?: GutuDates.nextFrom(date),
            gutuCheckedIn = gutuState?.checkedInToday ?: _state.value.gutuCheckedIn,
            gutuTotal = gutuState?.totalCheckIns ?: _state.value.gutuTotal,
        )
    }

    /** Show [date]: the pager calls this when its page changes. */
    fun selectDate(date: LocalDate) = refresh(date)

    /** Pager page p stands for epoch day p - 150 000. */
    fun setPagerPage(page: Int) = selectDate(LocalDate.ofEpochDay(page - 150_000L))

    /** Renders the day's card off the main thread and opens the share sheet. */
    suspend fun shareDay(context: Context, state: TodayState, language: String, scenery: String?) =
        withContext(Dispatchers.IO) { doShareImage(context, state, language, scenery) }

    /** Check in the upcoming Gutu observance for the displayed date. */
    fun checkInGutu() {
        viewModelScope.launch {
            gutu.checkIn(_state.value.date)
            // Rebuilds the state so the check-in shows up.
            refresh(_state.value.date)
        }
    }
}
