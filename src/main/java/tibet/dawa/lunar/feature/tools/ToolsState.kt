package tibet.dawa.lunar.feature.tools

import java.time.LocalDate
import tibet.dawa.lunar.core.calendar.Almanac
import tibet.dawa.lunar.core.model.TibetanDate
import tibet.dawa.lunar.core.tools.BirthdayTool
import tibet.dawa.lunar.core.tools.Fortune
import tibet.dawa.lunar.core.tools.LosarTool
import tibet.dawa.lunar.data.repo.GutuRepository

/** All UI state for the Tools screen — one immutable snapshot the tool screen renders from. */
data class ToolsState(
    val openTool: ToolKey? = null,
    val signedIn: Boolean = false,
    val needAccount: Boolean = false,

    // Birthday
    val birthInput: String = "",
    val birth: LocalDate? = null,
    val birthTibetan: TibetanDate? = null,
    val birthdayResult: BirthdayTool.Result? = null,

    // Fortune
    val fortune: Fortune.Reading? = null,

    // Losar countdown, today's almanac and this year's feast dates
    val losarCountdown: LosarTool.Countdown? = null,
    val todayAlmanac: Almanac.DailyAlmanac? = null,
    val gutuState: GutuRepository.State? = null,
    val sakaDateThisYear: LocalDate? = null,
    val lampDateThisYear: LocalDate? = null,

    // Date converter (inputs as text)
    val convertInput: String = "",
    val convertedTibetan: TibetanDate? = null,
    val tibetanYearInput: String = "",
    val tibetanMonthInput: String = "1",
    val tibetanDayInput: String = "1",
    val convertedGregorian: LocalDate? = null,
    val convertError: Boolean = false,
)
