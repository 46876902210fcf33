package tibet.dawa.lunar.core.tools

import java.time.LocalDate

/**
 * daysLeft is a stored snapshot and is never recomputed from nextShoton.
 */
class ShotonTool {

    /** The next Shoton and the days left until it. */
    data class Countdown(
        @JvmField val nextShoton: LocalDate,
        @JvmField val daysLeft: Int,
    )
}
