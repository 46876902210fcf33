package tibet.dawa.lunar.core.calendar

import java.time.LocalDate
import tibet.dawa.lunar.core.model.Element
import tibet.dawa.lunar.core.model.TibetanDate
import tibet.dawa.lunar.core.model.Zodiac

/** Conversion lịch Tạng ↔ Dương lịch. */
object TibetanCalendar {

    /** Cache bảng tháng theo losarYear. */
    private val yearTableCache = HashMap<Int, List<MonthInfo>>()

    /** Thông tin 1 tháng. Khoảng [startDate, endDate) là khoảng ngày Dương của tháng này. */
    data class MonthInfo(
        val startDate: LocalDate,
        val endDate: LocalDate,
        val monthNumber: Int,
        val isLeap: Boolean,
        val losarYear: Int       // losarYear của năm chứa tháng này
    )

    /** Chuyển ngày Dương → ngày Tạng. royalYear = losarYear + 127. */
    fun fromGregorian(date: LocalDate): TibetanDate {
        val jd = Khyeltsi.dateToJd(date)
        val day = Khyeltsi.dayForJd(jd)
        val losarYear = day.year.toInt()

        // For example, losarYear 2024 gives royalYear 2151.
        val royalYear = losarYear + 127

        return TibetanDate(
            year = royalYear,
            zodiac = yearAttributes(royalYear).second,
            element = yearAttributes(royalYear).third,
            rabjungIndex = yearAttributes(royalYear).fourth,
            month = day.month.toInt(),
            isLeapMonth = day.isLeapMonth,
            day = day.tt.toInt(),
            isLeapDay = day.duplicatedSecond,
            isSkippedDay = day.nextOmitted,
            gregorian = date,
            weekday = date.dayOfWeek.value
        )
    }

    /** Losar date cho losarYear — ngày đầu tiên của tháng 1. */
    // The caches are plain maps shared by every thread, so their users take turns.
    @Synchronized
    fun losarOf(losarYear: Int): LocalDate {
        return losarCache.getOrPut(losarYear) {
            // Losar trong khoảng Jan 1 – Apr 30 cùng năm Dương
            val baseJd = LocalDate.of(losarYear, 1, 1).toEpochDay() + 2440588L
            val maxJd = LocalDate.of(losarYear, 4, 30).toEpochDay() + 2440588L
            var jd = baseJd
            while (jd <= maxJd) {
                val d = Khyeltsi.dayForJd(jd)
                // Skipping the second of a doubled day means the first Gregorian day of month 1 is
                // the one reported.
                if (d.month == 1L && !d.isSecondOfDouble) {
                    // Ngày đầu của tháng 1: ngày trước đó không thuộc tháng 1
                    val prev = Khyeltsi.dayForJd(jd - 1)
                    // When Jan 1 itself falls in month 1 it is returned, even if month 1 began in
                    // the previous Gregorian year.
                    if (prev.month != 1L || prev.isSecondOfDouble || jd == baseJd) {
                        return@getOrPut Khyeltsi.jdToDate(jd)
                    }
                }
                jd++
            }
            // Không tìm thấy: dùng Jan 1
            LocalDate.ofEpochDay(baseJd - 2440588L)
        }
    }

    private val losarCache = HashMap<Int, LocalDate>()

    /** RoyalYear cho 1 ngày Dương. RoyalYear = 127 + losarYear. */
    fun royalYearOf(date: LocalDate): Int = fromGregorian(date).year

    /** Chuyển (royalYear, month, day, isLeap) → ngày Dương, hoặc null nếu không tồn tại. */
    // The caches are plain maps shared by every thread, so their users take turns.
    @Synchronized
    fun toGregorian(royalYear: Int, month: Int, day: Int, isLeap: Boolean): LocalDate? {
        val losarYear = royalYear - 127
        val yearTable = yearTableCache.getOrPut(losarYear) { buildYearTable(losarYear) }

        // Null when the year has no month with this number and leap flag, such as a leap month in
        // a year without one.
        val monthInfo = yearTable.firstOrNull { it.monthNumber == month && it.isLeap == isLeap }
            ?: return null

        // Duyệt các ngày trong [start, end), tìm ngày có `day` trùng và không phải ngày lặp.
        // Đơn vị: ngày TẠNG có thể spans qua nhiều ngày DƯƠNG (omit) hoặc 1 ngày DƯƠNG có thể
        // chứa 2 ngày TẠNG (duplicate). Nên phải hỏi dayInfo lần lượt.
        var d = monthInfo.startDate
        while (d.isBefore(monthInfo.endDate)) {
            val info = fromGregorian(d)
            if (info.day == day && !info.isLeapDay) return d
            d = d.plusDays(1)
        }
        // Null when no day in the month has this number and passes the check, as for an omitted
        // day.
        return null
    }

    /** Dựng bảng tháng cho 1 losarYear. */
    private fun buildYearTable(losarYear: Int): List<MonthInfo> {
        val losarJd = losarOf(losarYear).toEpochDay() + 2440588L
        val nextLosarJd = losarOf(losarYear + 1).toEpochDay() + 2440588L
        val months = ArrayList<MonthInfo>(14)
        // -1 means no month has been opened yet, so nothing is added on the first day.
        var curMonth = -1L
        var curLeap = false
        var startJd = losarJd

        var jd = losarJd
        while (jd < nextLosarJd) {
            val d = Khyeltsi.dayForJd(jd)
            val existing = d.month
            val existingLeap = d.isLeapMonth
            // A month ends when its number or its leap flag changes, so a leap month and the
            // regular month with the same number become separate entries.
            if (existing != curMonth || existingLeap != curLeap) {
                if (curMonth != -1L) {
                    months.add(
                        MonthInfo(
                            Khyeltsi.jdToDate(startJd),
                            Khyeltsi.jdToDate(jd),
                            curMonth.toInt(), curLeap, losarYear
                        )
                    )
                }
                curMonth = existing
                curLeap = existingLeap
                startJd = jd
            }
            jd++
        }
        // The last month is closed at the next Losar, keeping every end date exclusive.
        if (curMonth != -1L) {
            months.add(
                MonthInfo(
                    LocalDate.ofEpochDay(startJd - 2440588L),
                    LocalDate.ofEpochDay(nextLosarJd - 2440588L),
                    curMonth.toInt(), curLeap, losarYear
                )
            )
        }
        return months
    }

    // ---------- Vòng hoa giáp ----------

    fun yearAttributes(royalYear: Int): Quad<Int, Zodiac, Element, Int> {
        // Zodiac: năm 2147 ứng với Zodiac.entries[0], chu kỳ 12 năm.
        val zodiac = Zodiac.entries[((royalYear - 2147) % 12 + 12) % 12]
        // Element: năm 2151 ứng với element 0, mỗi element 2 năm. Chia lấy sàn.
        val elementIndex = (royalYear - 2151).floorDiv(2) % 5
        val element = Element.fromIndex(elementIndex)
        // CycleSixty: year 1154 = cycleSixty 1.
        val cycle = ((royalYear - 1154) % 60 + 60) % 60 + 1
        return Quad(royalYear, zodiac, element, cycle)
    }

    data class Quad<A, B, C, D>(
        val first: A,
        val second: B,
        val third: C,
        val fourth: D
    )
}
