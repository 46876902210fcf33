package tibet.dawa.lunar.app

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * onNode fails when more than one node matches, so each tab label must be unique among
     * selectable nodes.
     */
    private fun tab(label: String) = compose.onNode(hasText(label) and isSelectable())

    /**
     * substring = true lets the date sit inside a longer text and onFirst takes the first of
     * several matches. The date is formatted by the JVM's English full style, not by the app.
     */
    private fun dayShown(date: LocalDate) =
        compose.onAllNodesWithText(date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL).withLocale(Locale.ENGLISH)), substring = true)
            .onFirst().assertExists()

    /**
     * The link's path is an ISO date (yyyy-MM-dd), the form both link tests use.
     */
    private fun viewDay(date: String) = Intent(Intent.ACTION_VIEW, Uri.parse("dawalunar://day/$date"))

    @Test
    fun launcherIntentShowsBottomBarAndToday() {
        // Must run before the launch, since it sets the base URL and language the app starts with.
        val app = startAppOnStub()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        ActivityScenario.launch<MainActivity>(intent).use {
            tab("Today").assertIsSelected()
            listOf("Month", "Tools", "Me").forEach { tab(it).assertExists() }
            dayShown(LocalDate.now())
        }
    }

    @Test
    fun eachTabOpensWithItsStatusBarColour() {
        val app = startAppOnStub()
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use { scenario ->
            fun statusBar(): Int { var c = 0; scenario.onActivity { c = it.window.statusBarColor }; return c }
            // Today comes last, so the loop ends back on the start tab before the day is checked.
            // statusBar copies window.statusBarColor out through onActivity.
            for (label in listOf("Month", "Tools", "Me", "Today")) {
                tab(label).performClick()
                // The assertion waits for Compose to settle after the click, so the colour read
                // below belongs to the new tab.
                tab(label).assertIsSelected()
                // Month and Tools put the surface colour (white when light) under the status bar, the others nothing.
                assertEquals(if (label == "Month" || label == "Tools") Color.WHITE else Color.TRANSPARENT, statusBar())
            }
            dayShown(LocalDate.now())
            // A switch to dark recreates the activity, which keeps the tab and takes the dark surface.
            tab("Month").performClick()
            // The leading + adds night mode to the current qualifiers and keeps the screen size
            // from @Config.
            RuntimeEnvironment.setQualifiers("+night")
            // A full destroy-and-create cycle, so the selected tab has to outlive the old activity
            // instance.
            scenario.recreate()
            tab("Month").assertIsSelected()
            // The fixed opaque colour the test expects as the dark surface.
            assertEquals(0xFF201B15.toInt(), statusBar())
        }
    }

    @Test
    fun deepLinkOpensTheDayFromColdStart() {
        startAppOnStub()
        // Cold start: no activity exists yet, so the link arrives in the launch intent itself.
        ActivityScenario.launch<MainActivity>(viewDay("2024-02-10")).use {
            tab("Today").assertIsSelected()
            dayShown(LocalDate.of(2024, 2, 10))
        }
    }

    @Test
    fun deepLinkReachesTheRunningActivity() {
        val app = startAppOnStub()
        // setup() runs the lifecycle through resume, so the activity is already running when
        // newIntent delivers the link.
        val controller = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // The same link twice: each opens the day.
        repeat(2) {
            // Moving to Month first makes each pass prove that the link itself brings Today back.
            tab("Month").performClick()
            controller.newIntent(viewDay("2025-03-01"))
            tab("Today").assertIsSelected()
            dayShown(LocalDate.of(2025, 3, 1))
        }
        // No use block closes the controller, so its lifecycle is ended by hand.
        controller.pause().stop().destroy()
    }
}
