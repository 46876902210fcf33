package tibet.dawa.lunar.data.repo

import java.time.LocalDate
import tibet.dawa.lunar.core.calendar.Almanac
import tibet.dawa.lunar.core.calendar.BoEn
import tibet.dawa.lunar.core.calendar.Festivals
import tibet.dawa.lunar.core.calendar.Khyeltsi
import tibet.dawa.lunar.core.calendar.Mewa
import tibet.dawa.lunar.core.calendar.Panchanga
import tibet.dawa.lunar.core.calendar.Sadag
import tibet.dawa.lunar.core.calendar.TibetanCalendar
import tibet.dawa.lunar.core.calendar.Trigram
import tibet.dawa.lunar.core.model.Element
import tibet.dawa.lunar.core.model.TibetanDate
import tibet.dawa.lunar.core.tools.ElementRelations

/**
 * Mutable state is limited to the two server-override properties and the merged-festival cache.
 */
class CalendarRepository {

    fun tibetanDate(date: LocalDate): TibetanDate = TibetanCalendar.fromGregorian(date)

    fun almanac(date: LocalDate): Almanac.DailyAlmanac {
        val tibetan = TibetanCalendar.fromGregorian(date)

        // Panchanga from the day result of the Gregorian date; weekday 0 = Sunday.
        val gregorian = tibetan.gregorian
        // DayOfWeek.value runs from Monday=1 to Sunday=7, so mod 7 gives Sunday 0 and Saturday 6.
        val weekday = gregorian.dayOfWeek.value % 7
        val dayResult = Khyeltsi.dayForJd(Khyeltsi.dateToJd(gregorian))
        // tt is truncated toward zero and clamped to 1..30.
        val tithi = dayResult.tt.toInt().coerceIn(1, 30)
        val mansion = dayResult.mansion
        val yoga = dayResult.yoga
        val karana = dayResult.karana
        val planetElement = Panchanga.PLANET_ELEMENT[weekday]
        // Mansion and yoga are passed 1-based, while karana keeps its 0-based index. All lookup
        // arrays are indexed 0-based.
        val panchanga = Panchanga(
            weekday, Panchanga.WEEKDAY[weekday], tithi,
            BoEn(Panchanga.KARANA_BO[karana], Panchanga.KARANA_EN[karana]), karana,
            BoEn(Panchanga.NAKSHATRA_BO[mansion], Panchanga.NAKSHATRA_EN[mansion]), mansion + 1,
            BoEn(Panchanga.YOGA_BO[yoga], Panchanga.YOGA_EN[yoga]), yoga + 1,
            planetElement, Panchanga.NAKSHATRA_ELEMENT[mansion],
        )
        val relation = ElementRelations.relation(tibetan.element, planetElement)

        // Sadag rules: fixed lunar month/day combinations.
        val month = tibetan.month
        val day = tibetan.day
        // This flag also feeds Sadag and forces the inauspicious entry below.
        val nyiNag = month == 1 && day == 7 || month == 2 && day == 14 || month == 3 && day == 21 ||
            month == 4 && day == 8 || month == 5 && day == 16 || month == 6 && day == 24 ||
            month == 7 && day == 9 || month == 8 && day == 18 || month == 9 && day == 27 ||
            month == 10 && day == 10 || month == 11 && day == 20 || month == 12 && day == 30
        // The five flags are positional, in Sadag's constructor order.
        val sadag = Sadag(
            month == 1 && day == 13 || month == 2 && day == 11 || month == 3 && day == 9 ||
                month == 4 && day == 7 || month == 5 && day == 5 || month == 6 && day == 3 ||
                month == 7 && day == 1 || month == 7 && day == 29 || month == 8 && day == 27 ||
                month == 9 && day == 25 || month == 10 && day == 23 || month == 11 && day == 21 ||
                month == 12 && day == 19,
            (month == 1 || month == 2 || month == 3) &&
                (day == 1 || day == 7 || day == 13 || day == 19 || day == 25) ||
                (month == 4 || month == 5 || month == 6) &&
                (day == 6 || day == 12 || day == 18 || day == 24 || day == 30) ||
                (month == 7 || month == 8 || month == 9) &&
                (day == 3 || day == 9 || day == 15 || day == 21 || day == 27) ||
                (month == 10 || month == 11 || month == 12) &&
                (day == 4 || day == 10 || day == 16 || day == 22 || day == 28),
            month == 1 && (day == 5 || day == 10 || day == 15) ||
                month == 2 && (day == 8 || day == 18 || day == 20 || day == 22 || day == 28) ||
                month == 4 && (day == 20 || day == 25) || month == 5 && (day == 8 || day == 15) ||
                month == 6 && (day == 11 || day == 13 || day == 15 || day == 23) ||
                month == 7 && (day == 5 || day == 6) ||
                month == 8 && (day == 3 || day == 6 || day == 9 || day == 13 || day == 16) ||
                month == 9 && (day == 9 || day == 10 || day == 19) ||
                month == 10 && (day == 9 || day == 10 || day == 19 || day == 26) ||
                month == 11 && (day == 2 || day == 6 || day == 16 || day == 20 || day == 26),
            month == 1 && day == 14 || month == 2 && day == 10 || month == 3 && day == 25 ||
                month == 4 && (day == 8 || day == 15) || month == 5 && (day == 20 || day == 22) ||
                month == 6 && (day == 5 || day == 20 || day == 25) || month == 7 && (day == 9 || day == 19) ||
                month == 8 && (day == 5 || day == 15) ||
                month == 9 && (day == 1 || day == 11 || day == 21 || day == 22 || day == 23) ||
                month == 10 && (day == 8 || day == 15 || day == 18) ||
                month == 11 && (day == 7 || day == 15 || day == 21),
            nyiNag,
        )

        // Mewa: one from the day count, one from the position in the lunar year (1..9).
        val mewaResult = Khyeltsi.dayForJd(Khyeltsi.dateToJd(tibetan.gregorian))
        // Kotlin's % keeps the sign, so adding 9 before the second % keeps the result in 1..9.
        // E.g. gd 20 gives (18 % 9) = 0, so 1; gd 1 gives -1, so 8, so 9.
        // (Counted from the civil day's JD: gd, the JD the lunar day ends on, is one more on a doubled day.)
        val dayMewa = (((Khyeltsi.dateToJd(tibetan.gregorian) - 2L) % 9L).toInt() + 9) % 9 + 1
        // Shifts the month by 2 modulo 12, and 0 is read as 12 below. E.g. month 1 gives 3, and
        // month 10 gives 0, so 12.
        val mewaMonth = (mewaResult.month.toInt() + 2) % 12
        // The result is 0..8, and 0 becomes 9. E.g. shifted month 3 with tt 5 gives 2*30 + 5 = 65,
        // and 65 % 9 = 2.
        val lunarMewa = ((((if (mewaMonth == 0) 12 else mewaMonth) - 1) * 30 + mewaResult.tt.toInt()) % 9 + 9) % 9
        val mewa = Mewa(dayMewa, if (lunarMewa != 0) lunarMewa else 9)

        // Trigram: same scheme over 8 (0..7).
        val trigramResult = Khyeltsi.dayForJd(Khyeltsi.dateToJd(tibetan.gregorian))
        // Same scheme as the day Mewa, but over 8 with offset 6 and no +1, so 0..7. E.g. gd 6
        // gives 0.
        val dayTrigram = (((Khyeltsi.dateToJd(tibetan.gregorian) - 6L) % 8L).toInt() + 8) % 8
        val trigramMonth = (trigramResult.month.toInt() + 2) % 12
        val lunarTrigram =
            ((((if (trigramMonth == 0) 12 else trigramMonth) - 1) * 30 + trigramResult.tt.toInt()) % 8 + 8) % 8
        val trigram = Trigram(dayTrigram, lunarTrigram)

        // Number of auspicious / inauspicious activities by element relation.
        val (goodCount, badCount) = when (relation.ordinal) {
            0 -> 3 to 1
            1 -> 3 to 1
            2 -> 2 to 2
            3 -> 1 to 3
            4 -> 1 to 2
            else -> throw NoWhenBranchMatchedException()
        }
        val forced = buildList {
            if (nyiNag) add(Almanac.NYI_NAG_INAUSPICIOUS)
        }
        val inauspiciousPool = Almanac.INAUSPICIOUS
        // A present sadag adds one bad activity, and the total never exceeds the pool size.
        val badTotal = ((if (sadag.anyPresent) 1 else 0) + badCount).coerceAtMost(inauspiciousPool.size)
        val lunarDay = tibetan.day
        var auspiciousPool = Almanac.AUSPICIOUS
        // Uses tibetan.weekday, not the Sunday-0 weekday computed above.
        if (tibetan.weekday == 2 || tibetan.weekday == 7) {
            auspiciousPool = auspiciousPool.filter { it != Almanac.PLANTING }
        }
        // GIVING stays only on weekdays 4 and 6.
        if (tibetan.weekday != 4 && tibetan.weekday != 6) {
            auspiciousPool = auspiciousPool.filter { it != Almanac.GIVING }
        }
        val lucky = Almanac.rotate(auspiciousPool, goodCount, lunarDay)
        // Forced entries come first and are removed from the rotated pool, so they never repeat.
        // Rotation starts at lunarDay + 3, not lunarDay.
        val unlucky = forced + Almanac.rotate(
            inauspiciousPool.filter { it !in forced },
            (badTotal - forced.size).coerceAtLeast(0),
            lunarDay + 3,
        )

        // Same ordinal dependence as above. Levels run 1..5.
        var luckLevel = when (relation.ordinal) {
            0 -> 4
            1 -> 5
            2 -> 3
            3 -> 1
            4 -> 2
            else -> throw NoWhenBranchMatchedException()
        }
        // Sadag lowers the level by one, never below 1.
        if (sadag.anyPresent) luckLevel = (luckLevel - 1).coerceAtLeast(1)

        // Directions from the weekday's planet element, falling back to neighbouring elements.
        val goodDirection = Khyeltsi.elementDirection(planetElement)
            ?: Khyeltsi.elementDirection(Element.fromIndex(planetElement.ordinal + 1))!!
        // The !! throws if neither element at -2 nor +2 maps to a direction.
        val badDirection = Khyeltsi.elementDirection(Element.fromIndex(planetElement.ordinal - 2))
            ?: Khyeltsi.elementDirection(Element.fromIndex(planetElement.ordinal + 2))!!

        val khorzhag = Khyeltsi.khorzhagOf(tibetan.day)

        val computed = Almanac.DailyAlmanac(
            lucky,
            unlucky,
            luckLevel,
            goodDirection,
            badDirection,
            source = "khyeltsi",
            panchanga = panchanga,
            sadag = sadag,
            khorzhag = khorzhag,
            mewa = mewa,
            trigram = trigram,
        )

        // A server row for this date overrides the luck level and the notes.
        val server = extraAlmanac[date] ?: return computed
        return Almanac.DailyAlmanac(
            lucky,
            unlucky,
            server.luckLevel,
            goodDirection,
            badDirection,
            server.noteBo,
            server.noteEn,
            "server",
            computed.panchanga,
            computed.sadag,
            computed.khorzhag,
            computed.mewa,
            computed.trigram,
        )
    }

    fun festivalsOn(date: LocalDate): List<FestivalOnDate> {
        TibetanCalendar.fromGregorian(date)
        val out = mutableListOf<FestivalOnDate>()
        // Looks back up to 7 days so that multi-day festivals that started earlier still appear.
        for (back in 0L..7L) {
            val target = date.minusDays(back)
            val td = TibetanCalendar.fromGregorian(target)
            for (f in with(Khyeltsi) { merged().onLunar(td.month, td.isLeapMonth, td.day, td.year, td.isSkippedDay) }) {
                // Reduces to back < lengthDays. E.g. length 3: back 2 is added, back 3 is not.
                // Entries carry the start date, not date.
                // onLunar matches every covered day, so an earlier day counts only when it is the
                // festival's first day.
                val span = f.lengthDays.coerceAtMost(back.toInt() + 1)
                if (back < span && (back == 0L || td.day == f.day)) out.add(FestivalOnDate(target, f))
            }
        }
        for (f in with(Khyeltsi) { merged().onGregorian(date) }) out.add(FestivalOnDate(date, f))
        // One entry per festival: dedupe by id, falling back to the
        // normalized English name when a festival has no id.
        val seen = HashSet<String>()
        // HashSet.add returns false on a repeat, so the first occurrence wins. Lunar hits from the
        // latest start day come before Gregorian hits.
        return out.filter { fd ->
            val key = fd.festival.id?.trim()?.lowercase() ?: normKey(fd.festival.nameEn)
            seen.add(key)
        }
    }

    private var mergedCacheSource: List<Festivals.Festival>? = null
    private var mergedCacheList: List<Festivals.Festival> = emptyList()

    /**
     * Built-in festivals plus server overrides, cached until
     * [extraFestivals] is replaced by another list.
     */
    @Synchronized
    private fun merged(): List<Festivals.Festival> {
        val extras = extraFestivals
        // Identity, not equality: assigning an equal new list still rebuilds.
        if (mergedCacheSource === extras) return mergedCacheList

        mergedCacheList = if (extraFestivals.isEmpty()) {
            Festivals.ALL
        } else {
            // Server entries replace built-in festivals with the same id or English name.
            val overriddenIds = extraFestivals.mapNotNull { it.id?.trim()?.lowercase() }.toSet()
            val overriddenNames = extraFestivals.map { normKey(it.nameEn) }.toSet()
            // Server entries come first, so they also win the dedupe in festivalsOn.
            extraFestivals + Festivals.ALL.filter {
                it.id?.trim()?.lowercase() !in overriddenIds && normKey(it.nameEn) !in overriddenNames
            }
        }
        mergedCacheSource = extras
        return mergedCacheList
    }

    /**
     * Festivals from [today] onward, scanning up to 366 days. Stops once
     * 8 or more have been found, or once [minDays] days have been scanned
     * and at least one festival was found.
     */
    fun upcomingFestivals(today: LocalDate, minDays: Int): List<FestivalOnDate> {
        val out = mutableListOf<FestivalOnDate>()
        var d = today
        var scanned = 0
        // The cap of 8 is checked per day, so a busy day can push the result past 8. 366 bounds
        // the scan when nothing is found.
        while (out.size < 8 && scanned < 366) {
            val td = TibetanCalendar.fromGregorian(d)
            for (f in with(Khyeltsi) { merged().onLunar(td.month, td.isLeapMonth, td.day, td.year, td.isSkippedDay) }) {
                out += FestivalOnDate(d, f)
            }
            for (f in with(Khyeltsi) { merged().onGregorian(d) }) out += FestivalOnDate(d, f)
            d = d.plusDays(1)
            // scanned already includes this day. With minDays ≤ 1, the first day with any festival
            // ends the scan.
            if (++scanned >= minDays && out.isNotEmpty()) break
        }
        return out
    }

    /** Server almanac overrides by date, applied in [almanac]. */
    @Volatile
    var extraAlmanac: Map<LocalDate, Almanac.DailyAlmanac> = emptyMap()

    /** Server festivals; they replace built-in entries with the same id or English name. */
    @Volatile
    var extraFestivals: List<Festivals.Festival> = emptyList()
}

/** Matching key for a festival's English name. */
private fun normKey(name: String): String = name.trim().lowercase().filter { it.isLetterOrDigit() }
