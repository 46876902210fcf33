package tibet.dawa.lunar.today

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.speech.tts.TextToSpeech
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowTextToSpeech
import kotlinx.coroutines.runBlocking
import tibet.dawa.lunar.app.DawaApp
import tibet.dawa.lunar.app.MainActivity
import tibet.dawa.lunar.app.assertNear
import tibet.dawa.lunar.app.startAppOnStub
import tibet.dawa.lunar.core.calendar.Festivals
import tibet.dawa.lunar.core.calendar.TibetanCalendar
import tibet.dawa.lunar.core.calendar.VoiceToken
import tibet.dawa.lunar.core.model.TibetanNumerals
import tibet.dawa.lunar.core.tools.GutuDates
import tibet.dawa.lunar.data.DataContainer
import tibet.dawa.lunar.data.api.AlmanacBundleData
import tibet.dawa.lunar.data.api.RemoteDailyAlmanacDto
import tibet.dawa.lunar.feature.today.TodayViewModel
import tibet.dawa.lunar.feature.today.speakableFor
import tibet.dawa.lunar.stubs.StubServer

/** The Today tab's jobs, driven from MainActivity as a user starts the app, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class TodayScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    // The stand-in server, started before anything reads the base URL.
    private val server = StubServer.start(0)
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val container = DataContainer(app)
    private val today = LocalDate.now()
    private lateinit var vm: TodayViewModel

    /** Starts the app in [lang] from the launcher, or from a `dawalunar://day/` link to [day]. */
    private fun launch(lang: String = "en", day: LocalDate? = null) {
        val dawa = startAppOnStub(lang)
        val intent = if (day == null) {
            dawa.packageManager.getLaunchIntentForPackage(dawa.packageName)!!
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse("dawalunar://day/$day")).setPackage(dawa.packageName)
        }
        val scenario = ActivityScenario.launch<MainActivity>(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        rule.waitForIdle()
        scenario.onActivity { vm = ViewModelProvider(it)[TodayViewModel::class.java] }
    }

    private fun gregorian(d: LocalDate) = d.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL).withLocale(Locale.ENGLISH))

    /** Runs the main looper until [cond] holds (the view model computes on Dispatchers.Default). */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            rule.waitForIdle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out at " + vm.state.value.date }
            Thread.sleep(20)
        }
    }

    /** The day's scenery picture (the banner and the share card pick it by the epoch day), read by the JDK. */
    private fun picture() = ImageIO.read(File(vm.scenery.value[Math.floorMod(today.toEpochDay(), vm.scenery.value.size.toLong()).toInt()]))

    private fun shows(d: LocalDate) {
        until { vm.state.value.date == d && vm.state.value.tibetan != null }
        val t = TibetanCalendar.fromGregorian(d)
        rule.onNodeWithText(gregorian(d), substring = true).assertIsDisplayed()
        rule.onAllNodesWithText("Month ${t.month}, day ${t.day}").onFirst().assertIsDisplayed()
    }

    @Test
    fun pagerSwipesToTheNextDayAndBackToToday() {
        launch()
        shows(today)
        // The back-to-today button, not the bottom bar's tab.
        val back = hasText("Today") and hasClickAction() and !isSelectable()
        rule.onNode(back).assertDoesNotExist()
        rule.onAllNodes(hasScrollToIndexAction())[0].performTouchInput { swipeLeft() }
        shows(today.plusDays(1))
        rule.onNode(back).performClick()
        shows(today)
        rule.onNode(back).assertDoesNotExist()
    }

    @Test
    @Config(qualifiers = "bo-w411dp-h3000dp")
    fun heroAndCardsFollowTheLanguage() {
        launch("bo")
        val t = TibetanCalendar.fromGregorian(today)
        val hero = t.monthLabelTibetan() + " ཚེས་" + TibetanNumerals.toTibetan(t.day)
        // The language setting reaches the screen after the first frames.
        until { vm.state.value.almanac != null && rule.onAllNodesWithText(hero).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("${today.year}ལོའི་ཟླ་${today.monthValue}ཚེས་" + TibetanNumerals.toTibetan(today.dayOfMonth), substring = true).assertExists()
        rule.onNodeWithText("ལྔ་བསྡུས།").assertExists()
        rule.onNodeWithText("སྨེ་བ་དང་སྤར་ཁ།").assertExists()
        rule.onNodeWithText("མ་འོངས་པའི་དུས་ཆེན།").assertExists()
        // The card labels are Tibetan too (almanac direction, panchanga weekday).
        rule.onAllNodesWithText("ཕྱོགས་བཟང་།").onFirst().assertExists()
        rule.onAllNodesWithText("གཟའ།").onFirst().assertExists()
        val losar = vm.state.value.losarCountdown!!.daysLeft
        rule.onNodeWithText("ལོ་གསར་ལ་ཉིན་$losar ལུས།").assertExists()
    }

    @Test
    fun aFinishedAlmanacSyncRefreshesTheShownDay() {
        launch()
        // The start-up sync brings the server's rows after the day was first computed.
        until { vm.state.value.almanac?.source == "server" }
        val dawa = ApplicationProvider.getApplicationContext<DawaApp>()
        val bundle = AlmanacBundleData(99, listOf(RemoteDailyAlmanacDto(today.toString(), 5, noteEn = "A note from the sync")))
        runBlocking { dawa.container.remoteAlmanacRepository.writeCache(bundle) }
        until { rule.onAllNodesWithText("A note from the sync").fetchSemanticsNodes().isNotEmpty() }
        // The cache outlives the test in this process: leave the server's rows in it.
        runBlocking { dawa.container.syncAlmanac() }
    }

    @Test
    fun gutuDayChecksInOnce() {
        val gutu = GutuDates.nextFrom(today).date
        launch(day = gutu)
        shows(gutu)
        rule.onNodeWithText("Check-ins: 0").assertExists()
        rule.onNodeWithText("Check in").performClick()
        until { vm.state.value.gutuCheckedIn }
        rule.onNodeWithText("Check-ins: 1").assertExists()
        rule.onNodeWithText("Check in").assertIsNotEnabled()
        // Not a Gutu day: no check-in card.
        rule.onAllNodes(hasScrollToIndexAction())[0].performTouchInput { swipeLeft() }
        shows(gutu.plusDays(1))
        val left = rule.onAllNodesWithText("Check in")
        assertTrue((0 until left.fetchSemanticsNodes().size).none { left[it].isDisplayed() })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun sharesTheDayAsAnImageWithCaption() {
        launch()
        shows(today)
        // The card is drawn on the day's scenery picture, once it is downloaded from the stand-in.
        until { vm.scenery.value.size == 3 }
        // The share button sits beside the voice button in the banner.
        rule.onNode(hasClickAction() and hasAnySibling(hasContentDescription("Read aloud"))).performClick()
        var started: Intent? = null
        until {
            started = shadowOf(app).nextStartedActivity
            started?.action == Intent.ACTION_CHOOSER
        }
        assertEquals(Intent.ACTION_CHOOSER, started!!.action)
        val send = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/jpeg", send.type)
        val caption = send.getStringExtra(Intent.EXTRA_TEXT)!!
        val t = TibetanCalendar.fromGregorian(today)
        assertTrue(caption, caption.startsWith("Dawa Lunar · ${t.element.english} ${t.zodiac.english} ${t.year} · "))
        assertEquals(server + "v1/share/day/$today", caption.substringAfter("\n"))
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("tibet.dawa.lunar.files", uri.authority)
        assertTrue(File(app.cacheDir, "share/day-$today.jpg").length() > 0)
        // The card's top middle (above the shade) is the picture's, centre-cropped to 1080x1350.
        val card = ImageIO.read(File(app.cacheDir, "share/day-$today.jpg"))
        val picture = picture()
        assertNear(picture.getRGB(picture.width / 2, picture.height * 100 / 1350), card.getRGB(card.width / 2, 100))
    }

    @Test
    fun voiceOrbReadsTheDayAndTheBannerButtonStops() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US)
        launch()
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        shows(today)
        val t = TibetanCalendar.fromGregorian(today)
        // The floating orb (the banner's voice button is the first node with this description).
        rule.onAllNodesWithContentDescription("Read aloud")[1].performClick()
        until { ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).lastSpokenText } != null }
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        assertTrue(tts.lastSpokenText, tts.lastSpokenText.startsWith("${t.element.english} ${t.zodiac.english} year, month ${t.month}, day ${t.day}"))
        // A long press reads the detailed almanac.
        rule.onAllNodesWithContentDescription("Read aloud")[1].performTouchInput { longClick() }
        until { tts.lastSpokenText.contains("Good direction") }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun sceneryPicturesComeFromTheServerAndStayCached() {
        launch()
        shows(today)
        until { vm.scenery.value.size == 3 }
        val files = vm.scenery.value.map(::File)
        assertTrue(files.all { it.exists() && it.parentFile!!.name == "scenery" })
        // The banner (460 dp high, at the pager's top) shows the day's picture cropped to its height: the top middle is the picture's.
        rule.waitForIdle()
        val banner = rule.onAllNodes(hasScrollToIndexAction())[0].captureToImage().asAndroidBitmap()
        val picture = picture()
        assertNear(picture.getRGB(picture.width / 2, picture.height * 40 / 460), banner.getPixel(banner.width / 2, (40 * app.resources.displayMetrics.density).toInt()))
        // A new view model shows the cached pictures at once.
        val again = TodayViewModel(container.calendarRepository, container.gutuRepository, container.sceneryRepository)
        assertEquals(files.map { it.absolutePath }.sorted(), again.scenery.value.sorted())
    }

    @Test
    fun detailedReadingRules() {
        val vm = TodayViewModel(container.calendarRepository, container.gutuRepository, null)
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
        val vm = TodayViewModel(container.calendarRepository, container.gutuRepository, null)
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
