package tibet.dawa.lunar.core.tools

import java.time.LocalDate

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
}
