package tibet.dawa.lunar.core.tools

import java.time.LocalDate
import java.time.temporal.ChronoUnit
import tibet.dawa.lunar.core.calendar.TibetanCalendar

/**
 * daysUntil is stored when created and does not change as days pass.
 */
class GutuDates {

    /** A Gutu date, its Losar year and the number of days until it. */
    data class Gutu(@JvmField val date: LocalDate, @JvmField val losarYear: Int, @JvmField val daysUntil: Int)

    companion object {
        /**
         * The first Gutu (day 29 of the 12th month) on or after [date]; losarYear is the year it
         * ends. When day 29 is omitted, the day before day 30 keeps it.
         */
        @JvmStatic
        fun nextFrom(date: LocalDate): Gutu {
            var y = date.year - 1
            while (true) {
                val royal = y + 127
                val g = TibetanCalendar.toGregorian(royal, 12, 29, false)
                    ?: TibetanCalendar.toGregorian(royal, 12, 30, false)?.minusDays(1)
                if (g != null && !g.isBefore(date)) return Gutu(g, y, ChronoUnit.DAYS.between(date, g).toInt())
                y++
            }
        }
    }
}
