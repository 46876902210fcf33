package tibet.dawa.lunar.feature.today

import java.time.LocalDate
import tibet.dawa.lunar.core.calendar.Almanac
import tibet.dawa.lunar.core.model.TibetanDate
import tibet.dawa.lunar.core.tools.GutuDates
import tibet.dawa.lunar.core.tools.LosarTool
import tibet.dawa.lunar.core.tools.ShotonTool
import tibet.dawa.lunar.data.repo.FestivalOnDate

/** UI state for the Today screen — everything is pre-computed for a single day. */
data class TodayState(
    val date: LocalDate,
    val tibetan: TibetanDate?,
    val almanac: Almanac.DailyAlmanac?,
    /** Festivals occurring on this exact day. */
    val festivals: List<FestivalOnDate>,
    /** Upcoming festivals in the next 30 days. */
    val upcoming: List<FestivalOnDate>,
    val isHolyMonth: Boolean,
    val losarCountdown: LosarTool.Countdown?,
    val shotonCountdown: ShotonTool.Countdown?,
    val gutu: GutuDates.Gutu?,
    val gutuCheckedIn: Boolean,
    val gutuTotal: Int,
) {
    /** The day's backdrop number 1..6: DAY_BG_LIST[dayNumber - 1] is the banner's image. */
    val dayNumber: Int get() = Math.floorMod(date.toEpochDay(), 6L).toInt() + 1
}
