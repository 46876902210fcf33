package tibet.dawa.lunar.feature.month

import java.time.LocalDate
import java.time.YearMonth

import tibet.dawa.lunar.core.calendar.Almanac
import tibet.dawa.lunar.core.model.TibetanDate
import tibet.dawa.lunar.data.db.UserEvent
import tibet.dawa.lunar.data.repo.FestivalOnDate

/**
 * State for the month screen. The defaults read the device clock, so a fresh instance shows the
 * current month with today selected.
 */
data class MonthState(
    val yearMonth: YearMonth = YearMonth.now(),
    val cells: List<CalendarCell> = emptyList(),
    val selected: LocalDate = LocalDate.now(),
    val selectedTibetan: TibetanDate? = null,
    val selectedAlmanac: Almanac.DailyAlmanac? = null,
    val selectedFestivals: List<FestivalOnDate> = emptyList(),
    /** Toàn bộ lễ hội của tháng đang xem. */
    val monthFestivals: List<MonthFestival> = emptyList(),
    /** Lễ hội gần nhất; null khi không có. */
    val nearestFestival: MonthFestival? = null,
    val userEvents: List<UserEvent> = emptyList(),
    /** Các ngày trong tháng có sự kiện. */
    val eventDays: Set<LocalDate> = emptySet(),
)
