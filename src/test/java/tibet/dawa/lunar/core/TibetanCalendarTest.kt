/*
 * Exercises TibetanCalendar's conversions in both directions and the built-in festival table.
 * losarOf, fromGregorian and royalYearOf are checked against fixed known dates. toGregorian gives
 * null for a date that does not exist, which the leap-month test relies on. A ten-year sweep
 * checks that each civil day not flagged isLeapDay converts back to itself.
 */
package tibet.dawa.lunar.core

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import tibet.dawa.lunar.core.calendar.Festivals
import tibet.dawa.lunar.core.calendar.Khyeltsi.onLunar
import tibet.dawa.lunar.core.calendar.TibetanCalendar
import tibet.dawa.lunar.core.model.Element
import tibet.dawa.lunar.core.model.Zodiac

/** The calendar core: Losar, Tibetan <-> Gregorian conversion, leap months and festival days. */
class TibetanCalendarTest {

    @Test
    fun losarFallsOnThePhugpaNewYear() {
        val expected = mapOf(
            2019 to "2019-02-05", 2020 to "2020-02-24", 2021 to "2021-02-12", 2022 to "2022-03-03",
            2023 to "2023-02-21", 2024 to "2024-02-10", 2025 to "2025-02-28", 2026 to "2026-02-18",
            2027 to "2027-02-07",
        )
        // The message names the year, so a failure shows which Losar differs.
        expected.forEach { (year, date) -> assertEquals("Losar $year", LocalDate.parse(date), TibetanCalendar.losarOf(year)) }
        val losar = TibetanCalendar.fromGregorian(LocalDate.parse("2024-02-10"))
        assertEquals(1, losar.month)
        assertEquals(1, losar.day)
        // The day before Losar still belongs to the previous royal year.
        assertEquals(2150, TibetanCalendar.royalYearOf(LocalDate.parse("2024-02-09")))
    }

    @Test
    fun gregorianDayConvertsToTibetanAndBack() {
        val sakaDawa = LocalDate.parse("2024-05-23")
        val td = TibetanCalendar.fromGregorian(sakaDawa)
        assertEquals(2151, td.year)
        assertEquals(4, td.month)
        assertEquals(15, td.day)
        assertFalse(td.isLeapMonth)
        assertEquals(Zodiac.DRAGON, td.zodiac)
        assertEquals(Element.WOOD, td.element)
        // weekday follows ISO DayOfWeek.value, Monday 1 to Sunday 7; 2024-05-23 is a Thursday, so
        // 4.
        assertEquals(sakaDawa.dayOfWeek.value, td.weekday)
        assertEquals(sakaDawa, TibetanCalendar.toGregorian(2151, 4, 15, false))
    }

    @Test
    fun leapMonthIsTellingApartFromTheRegularOne() {
        val leap = TibetanCalendar.fromGregorian(LocalDate.parse("2024-07-06"))
        assertEquals(6, leap.month)
        assertTrue(leap.isLeapMonth)
        // Month 6 with this day exists twice in 2151; the last argument picks the leap copy or the
        // regular one.
        val leapDate = TibetanCalendar.toGregorian(2151, 6, leap.day, true)
        val regularDate = TibetanCalendar.toGregorian(2151, 6, leap.day, false)
        assertEquals(LocalDate.parse("2024-07-06"), leapDate)
        // The leap month comes before the regular month with the same number, so the regular date
        // is later.
        assertTrue(regularDate!!.isAfter(leapDate))
        // A year without that leap month has no such date.
        assertNull(TibetanCalendar.toGregorian(2151, 3, 1, true))
    }

    @Test
    fun everyCivilDayRoundTripsUnlessItRepeatsALunarDay() {
        var d = LocalDate.parse("2020-01-01")
        var checked = 0
        while (d.isBefore(LocalDate.parse("2030-01-01"))) {
            val td = TibetanCalendar.fromGregorian(d)
            // A civil day flagged isLeapDay repeats a lunar date that converts back to another
            // civil day, so it is left out of the round trip.
            if (!td.isLeapDay) {
                assertEquals("round trip of $d", d, TibetanCalendar.toGregorian(td.year, td.month, td.day, td.isLeapMonth))
                checked++
            }
            d = d.plusDays(1)
        }
        // 2020 to 2029 holds 3653 civil days, so more than 3500 checked means only a small share
        // was skipped.
        assertTrue(checked > 3500)
    }

    @Test
    fun builtInFestivalsMatchTheirLunarDays() {
        // Month 4, day 15 of 2151 is 2024-05-23, the same day the conversion test uses.
        val sakaDawa = Festivals.ALL.onLunar(4, false, 15, 2151, false).map { it.id }
        assertTrue(sakaDawa.contains("saka-dawa"))
        // Losar spans the first three days of month 1, and nothing lunar shows on a suppressed day.
        assertTrue(Festivals.ALL.onLunar(1, false, 3, 2151, false).any { it.id == "losar" })
        // Day 4 of month 1 lies past Losar's three days, so Losar must not match.
        assertFalse(Festivals.ALL.onLunar(1, false, 4, 2151, false).any { it.id == "losar" })
        // With the second flag set, the same month 1, day 1 that carries Losar gives an empty
        // list.
        assertTrue(Festivals.ALL.onLunar(1, true, 1, 2151, false).isEmpty())
    }
}
