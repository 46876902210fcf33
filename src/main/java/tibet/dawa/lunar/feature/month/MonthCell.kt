package tibet.dawa.lunar.feature.month

import tibet.dawa.lunar.core.model.TibetanDate
import java.time.LocalDate

/** 月曆上的一格：日期、是否當月、藏曆日期、是否有節慶與事件。 */
data class MonthCell(
    val date: LocalDate,
    val inMonth: Boolean,
    val tibetan: TibetanDate,
    val hasFestival: Boolean,
    val hasEvent: Boolean,
)

/** MonthState names the grid cell CalendarCell. */
typealias CalendarCell = MonthCell
