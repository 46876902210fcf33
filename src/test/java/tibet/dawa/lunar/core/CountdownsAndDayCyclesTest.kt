/*
 * Checks the Losar and Gutu countdown tools, the last day of a multi-day festival, the daily mewa
 * and trigram cycles across a whole year, and the almanac's list rotation. Every input is a fixed
 * civil date, so the expected values depend only on calendar arithmetic and not on the day the
 * test runs. CalendarRepository is built with no arguments and queried directly for festivals and
 * almanac days.
 */
package tibet.dawa.lunar.core

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import tibet.dawa.lunar.core.calendar.Almanac
import tibet.dawa.lunar.core.calendar.TibetanCalendar
import tibet.dawa.lunar.core.model.Element
import tibet.dawa.lunar.core.model.Zodiac
import tibet.dawa.lunar.core.tools.GutuDates
import tibet.dawa.lunar.core.tools.LosarTool
import tibet.dawa.lunar.data.repo.CalendarRepository

/** Losar and Gutu countdowns, festival spans and the day cycles of the almanac. */
class CountdownsAndDayCyclesTest {

    @Test
    fun losarCountdownAndGutuPointAtTheComingNewYear() {
        val losar = LosarTool.next(LocalDate.parse("2024-02-01"))
        assertEquals(LocalDate.parse("2024-02-10"), losar.nextLosar)
        // From 2024-02-01 to 2024-02-10 is 9 epoch days, so daysLeft is the plain day difference
        // and does not count the query day.
        assertEquals(9, losar.daysLeft)
        assertEquals(Triple(Zodiac.DRAGON, Element.WOOD, 2151), Triple(losar.zodiac, losar.element, losar.tibetanYear))
        // On Losar itself the countdown is 0; the day after, it points at next year.
        assertEquals(0, LosarTool.next(LocalDate.parse("2024-02-10")).daysLeft)
        // From 2024-02-11 the 2024 Losar is past, so the tool moves to the following year's Losar
        // instead of giving a negative count.
        assertEquals(LocalDate.parse("2025-02-28"), LosarTool.next(LocalDate.parse("2024-02-11")).nextLosar)

        // 12/29 is omitted in that year, so Gutu falls on the civil day before 12/30 (12/28).
        val gutu = GutuDates.nextFrom(LocalDate.parse("2024-02-01"))
        val td = TibetanCalendar.fromGregorian(gutu.date)
        // Gutu lands on 12/28 flagged isSkippedDay, and the very next civil day is already 12/30.
        assertEquals(Triple(12, 28, true), Triple(td.month, td.day, td.isSkippedDay))
        assertEquals(12 to 30, TibetanCalendar.fromGregorian(gutu.date.plusDays(1)).let { it.month to it.day })
        // Asked after Losar 2024, Gutu falls in month 12 of year 2151, where 12/29 exists, so it
        // lands on the 29th itself.
        val next = TibetanCalendar.fromGregorian(GutuDates.nextFrom(LocalDate.parse("2024-03-01")).date)
        assertEquals(Triple(12, 29, 2151), Triple(next.month, next.day, next.year))
        assertTrue(gutu.date.isBefore(losar.nextLosar))
        // daysUntil must equal the epoch-day difference from the query date, here about nine days
        // or fewer.
        assertEquals(gutu.date.toEpochDay() - LocalDate.parse("2024-02-01").toEpochDay(), gutu.daysUntil.toLong())
        // On the Gutu day itself the count is 0, so nextFrom includes its own start date.
        assertEquals(0, GutuDates.nextFrom(gutu.date).daysUntil)
    }

    @Test
    fun multiDayFestivalEndsOnItsLastDay() {
        val calendar = CalendarRepository()
        // Losar 2024 covers 1/1..1/3 = 2024-02-10..12, and not 1/4.
        assertTrue(calendar.festivalsOn(LocalDate.parse("2024-02-12")).any { it.festival.id == "losar" })
        assertFalse(calendar.festivalsOn(LocalDate.parse("2024-02-13")).any { it.festival.id == "losar" })
    }

    @Test
    fun dayMewaAndTrigramStepOncePerCivilDayAlsoOnDoubledLunarDays() {
        val calendar = CalendarRepository()
        var prev = calendar.almanac(LocalDate.parse("2020-01-01"))
        var d = LocalDate.parse("2020-01-02")
        while (d.isBefore(LocalDate.parse("2021-01-01"))) {
            val a = calendar.almanac(d)
            // mewa runs 1..9 and wraps 9 to 1 (9 % 9 + 1 = 1); trigram runs 0..7 and wraps 7 to 0.
            // Comparing consecutive civil days means a doubled lunar day must still advance both
            // cycles.
            assertEquals("mewa on $d", prev.mewa!!.solar % 9 + 1, a.mewa!!.solar)
            assertEquals("trigram on $d", (prev.trigram!!.solar + 1) % 8, a.trigram!!.solar)
            prev = a
            d = d.plusDays(1)
        }
    }

    /**
     * The timeout makes a rotation that never finds an unvisited entry fail instead of hanging the
     * run.
     */
    @Test(timeout = 5_000)
    fun activityPicksReachEveryEntryOfAListTheirStepDivides() {
        // 12 entries: a step of 3 alone comes back to its start after 4 picks.
        val rotated = Almanac.rotate(Almanac.AUSPICIOUS, 6, 0)
        // After 0, 3, 6, 9 the next index must be a fresh one, 4, and then 7, not 0 again.
        assertEquals(Almanac.AUSPICIOUS.slice(listOf(0, 3, 6, 9, 4, 7)), rotated)
        // Asking for 20 entries from a list of 12 yields only 12, so rotate never repeats an
        // entry.
        assertEquals(12, Almanac.rotate(Almanac.AUSPICIOUS, 20, 5).size)
        // All 12 results are distinct, so pick also reaches every entry of the list.
        assertEquals(12, Almanac.pick(2, 4, Almanac.AUSPICIOUS, 20, 1).distinct().size)
    }
}
