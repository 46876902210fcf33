package tibet.dawa.lunar.core.tools

import java.time.LocalDate

/**
 * daysUntil is stored when created and does not change as days pass.
 */
class GutuDates {

    /** A Gutu date, its Losar year and the number of days until it. */
    data class Gutu(@JvmField val date: LocalDate, @JvmField val losarYear: Int, @JvmField val daysUntil: Int)
}
