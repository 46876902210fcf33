package tibet.dawa.lunar.month

import android.app.Application
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.YearMonth
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tibet.dawa.lunar.core.calendar.Festivals
import tibet.dawa.lunar.core.calendar.TibetanCalendar
import tibet.dawa.lunar.data.repo.CalendarRepository
import tibet.dawa.lunar.feature.month.MonthViewModel

/** The rules of a month's festival list (gaps §5 slips 1 and 5). */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class MonthRulesTest {

    @Test
    fun monthFestivalsStartInOrRunIntoTheMonthAndKeepSkippedDays() {
        val vm = MonthViewModel(CalendarRepository())
        var skipped = 0
        for (i in 0L until 36L) {
            val ym = YearMonth.of(2024, 1).plusMonths(i)
            val first = ym.atDay(1)
            val st = vm.monthSnapshot(ym, first)
            // A festival before the 1st is listed only while it still runs into the month.
            st.monthFestivals.forEach { f ->
                assertTrue("$ym ${f.nameEn}", !f.date.isBefore(first) || f.spanEnd?.isBefore(first) == false)
            }
            // A lunar festival whose day is skipped is held, and listed, on the day before.
            for (d in 0L until ym.lengthOfMonth()) {
                val t = TibetanCalendar.fromGregorian(first.plusDays(d))
                if (!t.isSkippedDay || t.isLeapMonth) continue
                Festivals.ALL.filter { it.gregorianStart == null && it.royalYear == null && it.month == t.month && it.day == t.day + 1 }
                    .forEach { f ->
                        skipped++
                        assertTrue("$ym ${f.nameEn}", st.monthFestivals.any { it.nameEn == f.nameEn })
                    }
            }
        }
        assertTrue(skipped > 0)
    }
}
