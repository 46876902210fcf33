package tibet.dawa.lunar.core.tools

import java.time.LocalDate
import java.time.temporal.ChronoUnit
import tibet.dawa.lunar.core.calendar.TibetanCalendar

import tibet.dawa.lunar.core.model.Element
import tibet.dawa.lunar.core.model.Zodiac

/**
 * zodiac, element and tibetanYear are stored as given; nothing here checks that they agree or
 * recomputes daysLeft.
 */
class LosarTool {

    /** The next Losar, the days left until it and the year it starts. */
    data class Countdown(
        @JvmField val nextLosar: LocalDate,
        @JvmField val daysLeft: Int,
        @JvmField val zodiac: Zodiac,
        @JvmField val element: Element,
        @JvmField val tibetanYear: Int,
    )

    companion object {
        /** The first Losar on or after [date], with the royal year it opens. */
        @JvmStatic
        fun next(date: LocalDate): Countdown {
            var y = date.year
            if (TibetanCalendar.losarOf(y).isBefore(date)) y++
            val losar = TibetanCalendar.losarOf(y)
            val attrs = TibetanCalendar.yearAttributes(y + 127)
            return Countdown(losar, ChronoUnit.DAYS.between(date, losar).toInt(), attrs.second, attrs.third, y + 127)
        }
    }
}
