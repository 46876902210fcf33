/*
 * Checks the Tools view model's birth-date rule under Robolectric: a saved session and birth date
 * in the settings fill the birth results, and an invalid edit keeps the earlier ones. A
 * DataContainer over the plain test Application gives ToolsFactory its repositories and settings.
 * A polling helper idles the main looper until the state takes the wanted shape.
 */
package tibet.dawa.lunar.tools

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tibet.dawa.lunar.core.calendar.TibetanCalendar
import tibet.dawa.lunar.data.DataContainer
import tibet.dawa.lunar.feature.tools.ToolsFactory
import tibet.dawa.lunar.feature.tools.ToolsState
import tibet.dawa.lunar.feature.tools.ToolsViewModel

/** The rule the birth tools rest on: the account birth date fills them, and a bad edit keeps the last results. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToolsRulesTest {
    /**
     * The view model gets this container's settings object, so what the test saves here is exactly
     * what the view model reads.
     */
    private val c = DataContainer(ApplicationProvider.getApplicationContext())

    private fun vm() = ToolsFactory(c.calendarRepository, c.gutuRepository, c.settings).create(ToolsViewModel::class.java)

    /**
     * Tries up to 500 times, idling the main looper and sleeping 10 ms between checks, which is
     * about five seconds plus looper work. Returns the first state that passes, or fails showing
     * the last state.
     */
    private fun ToolsViewModel.until(ok: (ToolsState) -> Boolean): ToolsState {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ok(state.value)) return state.value
            Thread.sleep(10)
        }
        throw AssertionError("never reached: ${state.value}")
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
        // Month 13 and day 45 make no valid date: the raw text is still stored as the input, but
        // the birthday result from the saved date stays as it was.
        vm.updateBirth("1990-13-45")
        assertEquals("1990-13-45", vm.state.value.birthInput)
        assertEquals(s.birthdayResult, vm.state.value.birthdayResult)
    }
}
