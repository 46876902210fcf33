package tibet.dawa.lunar.core.tools

import tibet.dawa.lunar.core.calendar.Almanac

/** Travel oracle: omen texts and the reading shown by the travel tool. */
object TravelOracle {

    /** Omens for the day, picked by index. */
    @JvmField
    val OMENS: List<BoEn> = listOf(
        BoEn("\u0f50\u0f42\u0f0b\u0f62\u0f72\u0f44\u0f0b\u0f53\u0f66\u0f0b\u0f60\u0f55\u0fb2\u0f72\u0f53\u0f0b\u0f56\u0f5f\u0f44\u0f0b\u0f60\u0f56\u0fb1\u0f7c\u0f62\u0f0d", "Good news comes from afar."),
        BoEn("\u0f60\u0f42\u0fb2\u0f74\u0f63\u0f0b\u0f56\u0f5e\u0f74\u0f51\u0f0b\u0f56\u0f51\u0f7a\u0f0b\u0f56\u0f62\u0f0b\u0f60\u0f42\u0fb2\u0f7c\u0f0d", "The journey goes smoothly."),
        BoEn("\u0f63\u0f58\u0f0b\u0f51\u0f74\u0f0b\u0f42\u0fb2\u0f7c\u0f42\u0f66\u0f0b\u0f54\u0f7c\u0f0b\u0f56\u0f5f\u0f44\u0f0b\u0f54\u0f7c\u0f0b\u0f58\u0f47\u0f63\u0f0d", "A helpful friend is met on the way."),
        BoEn("\u0f60\u0f42\u0f7c\u0f62\u0f0b\u0f60\u0f42\u0fb1\u0f44\u0f66\u0f0b\u0f61\u0f7c\u0f44\u0f0b\u0f66\u0fb2\u0f72\u0f51\u0f0d \u0f66\u0f94\u0f0b\u0f58\u0f7c\u0f0b\u0f50\u0f7c\u0f53\u0f0d", "Delays are likely; set out early."),
        BoEn("\u0f62\u0f44\u0f0b\u0f42\u0f72\u0f0b\u0f45\u0f0b\u0f63\u0f42\u0f0b\u0f63\u0f0b\u0f42\u0f5f\u0f56\u0f0b\u0f53\u0f53\u0f0b\u0f56\u0fb1\u0f7a\u0f51\u0f0d", "Take care of your belongings."),
        BoEn("\u0f49\u0f72\u0f53\u0f0b\u0f58\u0f7c\u0f0b\u0f5e\u0f72\u0f0b\u0f56\u0f51\u0f7a\u0f0d \u0f60\u0f42\u0fb2\u0f74\u0f63\u0f0b\u0f56\u0f5e\u0f74\u0f51\u0f0b\u0f50\u0f74\u0f44\u0f0b\u0f44\u0f74\u0f0b\u0f63\u0f7a\u0f42\u0f66\u0f0d", "A calm day; short trips are best."),
    )

    /** A day's travel reading: score 1..5, best and worst direction and an omen from [OMENS]. */
    data class Reading(
        val bestDirection: Almanac.Direction,
        val worstDirection: Almanac.Direction,
        val score: Int,
        val omen: BoEn,
    )
}
