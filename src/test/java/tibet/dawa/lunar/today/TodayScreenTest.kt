package tibet.dawa.lunar.today

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tibet.dawa.lunar.core.calendar.Festivals
import tibet.dawa.lunar.core.calendar.Speakable
import tibet.dawa.lunar.core.calendar.TibetanCalendar
import tibet.dawa.lunar.core.calendar.VoiceToken
import tibet.dawa.lunar.core.model.TibetanNumerals
import tibet.dawa.lunar.core.tools.GutuDates
import tibet.dawa.lunar.data.DataContainer
import tibet.dawa.lunar.designsystem.LocalAppLanguage
import tibet.dawa.lunar.feature.today.TodayScreen
import tibet.dawa.lunar.feature.today.TodayViewModel
import tibet.dawa.lunar.feature.today.speakableFor
import tibet.dawa.lunar.stubs.StubServer

/** The Today tab's jobs, driven through TodayScreen and its view model as the app wires them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp", application = Application::class)
class TodayScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    // The stand-in server, started before anything reads the base URL.
    private val server = StubServer.start(0)
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val container = DataContainer(app)
    private val vm = TodayViewModel(container.calendarRepository, container.gutuRepository, null)
    private val today = LocalDate.now()
    private val spoken = ArrayList<Speakable>()
    private var stops = 0
    private var jump by mutableStateOf<LocalDate?>(null)
    private var playing by mutableStateOf(false)

    private fun show(lang: String = "en"): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalAppLanguage provides lang) {
                TodayScreen(
                    vm, { spoken += it }, Modifier, playing, true, { stops++ }, { spoken += it }, 0, "", {},
                    jump, { jump = null },
                )
            }
        }
        rule.waitForIdle()
        return activity
    }

    private fun gregorian(d: LocalDate) = d.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL).withLocale(Locale.ENGLISH))

    /** Runs the main looper until [cond] holds (the view model computes on Dispatchers.Default). */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            rule.waitForIdle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    private fun shows(d: LocalDate) {
        until { vm.state.value.date == d && vm.state.value.tibetan != null }
        val t = TibetanCalendar.fromGregorian(d)
        rule.onNodeWithText(gregorian(d), substring = true).assertIsDisplayed()
        rule.onAllNodesWithText("Month ${t.month}, day ${t.day}").onFirst().assertIsDisplayed()
    }

    @Test
    fun pagerSwipesToTheNextDayAndBackToToday() {
        show()
        shows(today)
        rule.onNodeWithText("Today").assertDoesNotExist()
        rule.onRoot().performTouchInput { swipeLeft() }
        shows(today.plusDays(1))
        // The page change stops the voice.
        assertEquals(1, stops)
        rule.onNodeWithText("Today").performClick()
        shows(today)
        rule.onNodeWithText("Today").assertDoesNotExist()
    }

    @Test
    fun jumpsToAHandedInDateAndReportsItConsumed() {
        show()
        val target = today.plusDays(40)
        jump = target
        shows(target)
        assertEquals(null, jump)
    }

    @Test
    @Config(qualifiers = "bo-w411dp-h3000dp")
    fun heroAndCardsFollowTheLanguage() {
        show("bo")
        until { vm.state.value.almanac != null }
        val t = TibetanCalendar.fromGregorian(today)
        rule.onNodeWithText(t.monthLabelTibetan() + " ཚེས་" + TibetanNumerals.toTibetan(t.day)).assertExists()
        rule.onNodeWithText("ལྔ་བསྡུས།").assertExists()
        rule.onNodeWithText("སྨེ་བ་དང་སྤར་ཁ།").assertExists()
        rule.onNodeWithText("མ་འོངས་པའི་དུས་ཆེན།").assertExists()
        rule.onNodeWithText("${today.year}ལོའི་ཟླ་${today.monthValue}ཚེས་" + TibetanNumerals.toTibetan(today.dayOfMonth), substring = true).assertExists()
        val losar = vm.state.value.losarCountdown!!.daysLeft
        rule.onNodeWithText("ལོ་གསར་ལ་ཉིན་$losar ལུས།").assertExists()
    }

    @Test
    fun gutuDayChecksInOnce() {
        show()
        val gutu = GutuDates.nextFrom(today).date
        jump = gutu
        shows(gutu)
        rule.onNodeWithText("Check-ins: 0").assertExists()
        rule.onNodeWithText("Check in").performClick()
        until { vm.state.value.gutuCheckedIn }
        rule.onNodeWithText("Check-ins: 1").assertExists()
        rule.onNodeWithText("Check in").assertIsNotEnabled()
        // Not a Gutu day: no check-in card.
        jump = gutu.plusDays(1)
        shows(gutu.plusDays(1))
        rule.onNodeWithText("Check in").assertDoesNotExist()
    }

    @Test
    fun sharesTheDayAsAnImageWithCaption() {
        val activity = show()
        shows(today)
        // The banner's first button shares.
        rule.onAllNodes(hasClickAction())[0].performClick()
        var started: Intent? = null
        until {
            started = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            started != null
        }
        assertEquals(Intent.ACTION_CHOOSER, started!!.action)
        val send = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/jpeg", send.type)
        val caption = send.getStringExtra(Intent.EXTRA_TEXT)!!
        val t = TibetanCalendar.fromGregorian(today)
        assertTrue(caption, caption.startsWith("Dawa Lunar · ${t.element.english} ${t.zodiac.english} ${t.year} · "))
        assertTrue(caption, caption.endsWith("/v1/share/day/$today"))
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("tibet.dawa.lunar.files", uri.authority)
        assertTrue(File(app.cacheDir, "share/day-$today.jpg").length() > 0)
    }

    @Test
    fun voiceOrbAndBannerButtonSpeakOrStop() {
        show()
        shows(today)
        val t = TibetanCalendar.fromGregorian(today)
        val orb = rule.onAllNodesWithContentDescription("Read aloud")[1]
        orb.performClick()
        val brief = spoken.single()
        assertEquals(listOf(VoiceToken.YearPair(t.element.ordinal, t.zodiac.ordinal), VoiceToken.Month(t.month), VoiceToken.Day(t.day)), brief.tokens.take(3))
        assertTrue(brief.enText.startsWith("${t.element.english} ${t.zodiac.english} year, month ${t.month}, day ${t.day}"))
        orb.performTouchInput { longClick() }
        assertEquals(VoiceToken.Intro, spoken.last().tokens.first())
        // While speaking, the banner button stops instead of speaking.
        playing = true
        rule.onAllNodesWithContentDescription("Read aloud")[0].performClick()
        assertEquals(2, spoken.size)
        assertEquals(1, stops)
    }

    @Test
    fun sceneryPicturesComeFromTheServerAndStayCached() {
        val withScenery = TodayViewModel(container.calendarRepository, container.gutuRepository, container.sceneryRepository)
        until { withScenery.scenery.value.size == 3 }
        val files = withScenery.scenery.value.map(::File)
        assertTrue(files.all { it.exists() && it.parentFile!!.name == "scenery" })
        // A new view model shows the cached pictures at once.
        val again = TodayViewModel(container.calendarRepository, container.gutuRepository, container.sceneryRepository)
        assertEquals(files.map { it.absolutePath }.sorted(), again.scenery.value.sorted())
    }

    @Test
    fun detailedReadingRules() {
        val state = vm.daySnapshot(today, null)
        val a = state.almanac!!
        val tokens = speakableFor(state, true).tokens
        // Direction clips follow their label clips.
        assertEquals(VoiceToken.Direction(a.goodDirection.ordinal), tokens[tokens.indexOf(VoiceToken.GoodDirectionIntro) + 1])
        assertEquals(VoiceToken.Direction(a.badDirection.ordinal), tokens[tokens.indexOf(VoiceToken.BadDirectionIntro) + 1])
        assertTrue(tokens.contains(VoiceToken.SadagIntro))
        // A Tibetan note replaces the activity lists by the day's note clip.
        val noted = state.copy(almanac = a.copy(noteBo = "x", noteEn = null))
        val withNote = speakableFor(noted, true).tokens
        assertTrue(withNote.contains(VoiceToken.NoteClip(today.toString())))
        assertFalse(withNote.contains(VoiceToken.GoodIntro))
        assertTrue(tokens.contains(VoiceToken.GoodIntro) || a.noteBo != null)
    }

    @Test
    fun daySnapshotRules() {
        // Upcoming festivals start tomorrow and leave out the New Year.
        val s = vm.daySnapshot(today, null)
        assertTrue(s.upcoming.all { it.date.isAfter(today) && it.festival.kind != Festivals.Kind.NEW_YEAR })
        // The holy month is the regular fourth month; Shoton counts down to the last day of month 6.
        var d = today
        while (TibetanCalendar.fromGregorian(d).month != 4 || TibetanCalendar.fromGregorian(d).isLeapMonth) d = d.plusDays(1)
        assertTrue(vm.daySnapshot(d, null).isHolyMonth)
        while (!(TibetanCalendar.fromGregorian(d).month == 6 && TibetanCalendar.fromGregorian(d.plusDays(1)).day == 1)) d = d.plusDays(1)
        assertEquals(0, vm.daySnapshot(d, null).shotonCountdown!!.daysLeft)
        assertEquals(1, vm.daySnapshot(d.minusDays(1), null).shotonCountdown!!.daysLeft)
    }
}
