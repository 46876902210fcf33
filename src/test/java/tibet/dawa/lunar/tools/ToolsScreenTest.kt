/*
 * Drives each tool of the Tools tab through MainActivity under Robolectric on a tall 411x3000 dp
 * screen, and reads the results back from the Compose semantics tree. Each test calls open, which
 * starts the app through startAppOnStub and writes the session and birth date to settings before
 * the activity launches. It then taps the Tools tab and the tool. Back and the top bar's arrow
 * return to the grid. Shown dates are checked by converting them with TibetanCalendar rather than
 * against fixed strings, so the checks hold on whatever day the tests run.
 */
package tibet.dawa.lunar.tools

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tibet.dawa.lunar.R
import tibet.dawa.lunar.app.DawaApp
import tibet.dawa.lunar.app.MainActivity
import tibet.dawa.lunar.app.startAppOnStub
import tibet.dawa.lunar.core.calendar.TibetanCalendar

/** Each tool of the Tools tab, from the app's start on the stand-in server (English UI). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class ToolsScreenTest {
    /**
     * Both are set by open, so every test must call open before close runs after it.
     */
    private lateinit var app: DawaApp
    private lateinit var scenario: ActivityScenario<MainActivity>

    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun close() = scenario.close()

    /**
     * Resolves string resources through the app, so the matches follow the resource text rather
     * than literals in the test.
     */
    private fun s(id: Int, vararg args: Any) = app.getString(id, *args)

    /**
     * Settings are written inside runBlocking before the launch intent is built, so the first
     * frame already sees them. signedIn false clears the session and a null birth clears the birth
     * date, so each test sets both explicitly rather than inheriting them.
     */
    private fun open(tool: Int, signedIn: Boolean = false, birth: String? = "1990-05-20") {
        app = startAppOnStub("en")
        val settings = app.container.settings
        runBlocking {
            if (signedIn) settings.saveSession("token", "Tenzin", "555") else settings.clearSession()
            if (birth != null) settings.setBirthDate(birth) else settings.clearBirthDate()
        }
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        scenario = ActivityScenario.launch(intent)
        rule.onNodeWithText(s(R.string.tab_tools)).performClick()
        // The grid may compose after the tab click returns, so waitUntil polls for up to 5000 ms
        // before the tool's label is clicked.
        rule.waitUntil(5_000) { rule.onAllNodesWithText(s(tool)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText(s(tool)).performClick()
        rule.waitForIdle()
    }

    /** System Back closes the open tool. */
    private fun back() {
        // Sends Back through the activity's dispatcher on its main thread, the same path a system
        // Back takes.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
    }

    /**
     * Substring match through onNode, which expects exactly one matching node: a second node
     * containing the text also fails the assertion.
     */
    private fun shown(text: String) = rule.onNodeWithText(text, substring = true).assertExists()

    /** The first ISO date shown on the screen, read back as its Tibetan date. */
    private fun shownTibetanDate() = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text))
        .fetchSemanticsNodes().flatMap { it.config[SemanticsProperties.Text] }
        .firstNotNullOf { Regex("\\d{4}-\\d{2}-\\d{2}").find(it.text) }
        .let { TibetanCalendar.fromGregorian(LocalDate.parse(it.value)) }

    @Test
    fun losarCountdownOpensAndBackReturnsToGrid() {
        open(R.string.tool_losar)
        shown("days until Losar")
        val t = shownTibetanDate()
        // The first ISO date on the countdown screen must convert to Tibetan month 1, on day 1 or
        // 2.
        assertTrue("$t", t.month == 1 && t.day <= 2)
        back()
        rule.onNodeWithText(s(R.string.tool_haircut)).assertExists()
    }

    @Test
    fun birthToolAsGuestAsksToSignInAndLeadsToLogin() {
        open(R.string.tool_birthday)
        rule.onNodeWithText(s(R.string.tools_birth_need_account_title)).assertExists()
        rule.onNodeWithText(s(R.string.tools_go_login)).performClick()
        // The prompt closing is not enough on its own; the next check confirms that the tool grid
        // itself is gone.
        rule.onNodeWithText(s(R.string.tools_birth_need_account_title)).assertDoesNotExist()
        // The app root switches to the User tab, so the tool grid is gone.
        rule.onNodeWithText(s(R.string.tool_losar)).assertDoesNotExist()
    }

    @Test
    fun birthdayShowsTibetanBirthAndNextBirthday() {
        open(R.string.tool_birthday, signedIn = true)
        shown("Born on")
        shown(s(R.string.tools_next_birthday))
        shown("Turning")
    }

    @Test
    fun birthDateFieldAsksForADateAndRejectsABadOne() {
        open(R.string.tool_fortune, signedIn = true, birth = null)
        shown(s(R.string.tools_set_birth_first))
        // Replaces the text of the first editable field. With month 13 and day 45 the invalid-date
        // message must appear, and a valid date then brings the fortune text.
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("1990-13-45")
        shown(s(R.string.tools_invalid_date))
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("1990-05-20")
        shown("Born in a")
    }

    @Test
    fun carAndFlagShowTheBirthElementColours() {
        open(R.string.tool_car, signedIn = true)
        shown(s(R.string.tools_lucky_colors))
        shown(s(R.string.tools_avoid_color))
        back()
        // Back leaves the tool grid showing, so the Flag tool opens from it without restarting the
        // app.
        rule.onNodeWithText(s(R.string.tool_flag)).performClick()
        shown("Your lungta colour")
    }

    @Test
    fun directionAndTravelShowBestAndWorstDirection() {
        open(R.string.tool_direction)
        shown(s(R.string.tools_best_direction))
        shown(s(R.string.tools_worst_direction))
        // The tool top bar's back arrow closes the tool too.
        rule.onNodeWithContentDescription(s(R.string.nav_back)).performClick()
        // The Travel tool is opened from the grid that the back arrow returned to.
        rule.onNodeWithText(s(R.string.tool_travel)).performClick()
        shown(s(R.string.tools_best_direction))
        shown(s(R.string.tools_worst_direction))
    }

    @Test
    fun sakaAndLampDaysFallOnTheirLunarDates() {
        open(R.string.tool_saka)
        // Whatever today's date is, Saka must be shown on Tibetan month 4, day 15, and the lamp
        // day on month 10, day 25.
        val saka = shownTibetanDate()
        assertEquals(4 to 15, saka.month to saka.day)
        back()
        rule.onNodeWithText(s(R.string.tool_lamp)).performClick()
        val lamp = shownTibetanDate()
        assertEquals(10 to 25, lamp.month to lamp.day)
    }

    @Test
    fun haircutAndGutuShowTodaysLunarDay() {
        open(R.string.tool_haircut)
        // The expected lunar day is computed from today's date at run time, so the expectation
        // changes daily with the calendar.
        shown("Today is lunar day ${TibetanCalendar.fromGregorian(LocalDate.now()).day}")
        back()
        rule.onNodeWithText(s(R.string.tool_gutu)).performClick()
        // The Gutu tool's total must read zero check-ins on this fresh open.
        shown(s(R.string.tools_check_in_total, 0))
    }

    @Test
    fun conversionBothWaysAndABadDate() {
        open(R.string.tool_convert)
        // The fields are taken by order. Field 0 is the Gregorian input, and fields 1 to 3 are the
        // Tibetan year, month and day, as the results shown afterwards require.
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextReplacement("2024-02-10")
        shown("month 1, day 1")
        // February 30 does not exist, so no month-1 result may remain from the valid input before
        // it.
        fields[0].performTextReplacement("2024-02-30")
        rule.onNodeWithText("month 1, day", substring = true).assertDoesNotExist()
        // The Tibetan year is derived rather than hard-coded. Year y, month 1, day 1 converted
        // back must give 2024-02-10, the same day converted forward above.
        val y = TibetanCalendar.fromGregorian(LocalDate.of(2024, 2, 10)).year
        fields[1].performTextReplacement("$y")
        fields[2].performTextReplacement("1")
        fields[3].performTextReplacement("1")
        shown("2024-02-10")
    }
}
