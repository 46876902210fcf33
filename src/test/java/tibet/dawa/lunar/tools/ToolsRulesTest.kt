package tibet.dawa.lunar.tools

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tibet.dawa.lunar.core.calendar.TibetanCalendar
import tibet.dawa.lunar.data.DataContainer
import tibet.dawa.lunar.feature.tools.ToolKey
import tibet.dawa.lunar.feature.tools.ToolsFactory
import tibet.dawa.lunar.feature.tools.ToolsState
import tibet.dawa.lunar.feature.tools.ToolsViewModel

/** The rules the Tools tab rests on: the account gate, feast dates and the converters. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToolsRulesTest {
    private val c = DataContainer(ApplicationProvider.getApplicationContext())

    private fun vm() = ToolsFactory(c.calendarRepository, c.gutuRepository, c.settings).create(ToolsViewModel::class.java)

    private fun ToolsViewModel.until(ok: (ToolsState) -> Boolean): ToolsState {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ok(state.value)) return state.value
            Thread.sleep(10)
        }
        throw AssertionError("never reached: ${state.value}")
    }

    @Test
    fun guestIsAskedToSignInForBirthToolsOnly() {
        runBlocking { c.settings.clearSession() }
        val vm = vm()
        vm.until { it.losarCountdown != null }
        vm.openTool(ToolKey.FORTUNE)
        assertTrue(vm.state.value.needAccount)
        assertNull(vm.state.value.openTool)
        vm.dismissNeedAccount()
        vm.openTool(ToolKey.LOSAR)
        assertFalse(vm.state.value.needAccount)
        assertEquals(ToolKey.LOSAR, vm.state.value.openTool)
    }

    @Test
    fun accountBirthDateFillsBirthToolsAndABadDateKeepsResults() {
        runBlocking {
            c.settings.saveSession("token", "Tenzin", "555")
            c.settings.setBirthDate("1990-05-20")
        }
        val vm = vm()
        val s = vm.until { it.birthdayResult != null }
        assertEquals("1990-05-20", s.birthInput)
        assertEquals(TibetanCalendar.fromGregorian(LocalDate.of(1990, 5, 20)), s.birthTibetan)
        assertNotNull(s.fortune)
        vm.updateBirth("1990-13-45")
        assertEquals("1990-13-45", vm.state.value.birthInput)
        assertEquals(s.birthdayResult, vm.state.value.birthdayResult)
    }

    @Test
    fun sakaDawaAndLampDayFallOnTheirLunarDays() {
        val s = vm().until { it.sakaDateThisYear != null && it.lampDateThisYear != null }
        val saka = TibetanCalendar.fromGregorian(s.sakaDateThisYear!!)
        val lamp = TibetanCalendar.fromGregorian(s.lampDateThisYear!!)
        assertEquals(4 to 15, saka.month to saka.day)
        assertEquals(10 to 25, lamp.month to lamp.day)
    }

    @Test
    fun conversionBothWaysAndABadDate() {
        val vm = vm()
        vm.updateConvertInput("2024-02-30")
        assertTrue(vm.state.value.convertError)
        assertNull(vm.state.value.convertedTibetan)
        vm.updateConvertInput("2024-02-10")
        val t = vm.state.value.convertedTibetan!!
        assertFalse(vm.state.value.convertError)
        assertEquals(1 to 1, t.month to t.day)
        vm.updateTibetanInputs(t.year.toString(), "1", "1")
        assertEquals(LocalDate.of(2024, 2, 10), vm.state.value.convertedGregorian)
    }
}
