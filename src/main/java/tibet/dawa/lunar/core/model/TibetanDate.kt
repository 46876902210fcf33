package tibet.dawa.lunar.core.model

import java.time.LocalDate

/**
 * A fully-resolved Tibetan calendar date for a single Gregorian day.
 */
data class TibetanDate(
    val year: Int,
    val zodiac: Zodiac,
    val element: Element,
    private val rabjungIndex: Int,
    val month: Int,
    val isLeapMonth: Boolean,
    val day: Int,
    val isLeapDay: Boolean,
    val isSkippedDay: Boolean,
    val gregorian: LocalDate,
    val weekday: Int,
) {
    /** Tibetan month label followed by the month number in Tibetan digits. */
    fun monthLabelTibetan(): String = "ཟླ་བ་" + TibetanNumerals.toTibetan(month)
}
