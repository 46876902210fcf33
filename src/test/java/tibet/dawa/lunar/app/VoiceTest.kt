/*
 * Checks the Today voice orb and the Speaker that MainActivity exposes. A tap reads the day in
 * English through TextToSpeech, turning voice off in settings stops playback and drops requests,
 * and a long press in Tibetan plays clips through AudioTrack and toggles pause. Each test first
 * waits for what the speech is built from, such as a computed Tibetan day, a cached note clip or
 * the synced almanac. Robolectric's TextToSpeech and AudioTrack shadows record what reaches the
 * host.
 */
package tibet.dawa.lunar.app

import android.content.res.Configuration
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import java.io.File
import java.time.LocalDate
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowTextToSpeech
import tibet.dawa.lunar.R
import tibet.dawa.lunar.core.calendar.Speakable
import tibet.dawa.lunar.core.calendar.VoiceToken
import tibet.dawa.lunar.feature.today.TodayViewModel

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class VoiceTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * What the newest TextToSpeech instance last spoke, or null when none was created.
     */
    private fun spoken(): String? =
        ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).lastSpokenText }

    /** The voice orb (it also takes a long press), labelled in [lang]. */
    private fun orb(app: DawaApp, lang: String) = compose.onNode(
        hasContentDescription(
            app.createConfigurationContext(Configuration(app.resources.configuration).apply { setLocale(Locale(lang)) })
                .getString(R.string.today_voice),
        ) and SemanticsMatcher.keyIsDefined(SemanticsActions.OnLongClick),
    )

    /**
     * A two-second wait whose check runs after each idling of the main looper.
     */
    private fun until(check: () -> Boolean) = compose.waitForWrite(2_000) { check() }

    @Test
    fun orbSpeaksEnglishThroughTextToSpeech() {
        // Registered before the app starts, so US English is already available when the app asks
        // the engine.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US)
        val app = startAppOnStub()
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use {
            // The host's engine reports ready when told to.
            shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
            // The day (and so its reading) is computed off the main thread; until then the orb has nothing to say.
            lateinit var today: TodayViewModel
            // ViewModelProvider on the activity returns the TodayViewModel the screen already
            // uses, not a new one.
            it.onActivity { a -> today = ViewModelProvider(a)[TodayViewModel::class.java] }
            compose.waitForWrite { today.state.value.tibetan != null }
            // Looked up by its English label, matching the language startAppOnStub set.
            orb(app, "en").performClick()
            compose.waitForIdle()
            // Only non-blank is checked, so the wording of the reading can change without breaking
            // the test.
            assertTrue(spoken().orEmpty().isNotBlank())
        }
    }

    @Test
    fun voiceSwitchedOffDropsRequestsAndStopsPlayback() {
        val app = startAppOnStub(language = "bo")
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use { scenario ->
            lateinit var speaker: Speaker
            // speaker is read on the main thread through onActivity.
            scenario.onActivity { speaker = it.speaker }
            // The start-up almanac sync leaves today's note audio from the server in the voice cache.
            val today = LocalDate.now().toString()
            // The long wait covers the whole start-up sync before the clip file exists.
            compose.waitForWrite(20_000) { File(app.filesDir, "voice-cache/$today.wav").isFile }
            // Ten times over (5 s), so it is still playing when the switch goes off.
            val note = Speakable(List(10) { VoiceToken.NoteClip(today) }, "note")
            speaker.speak(note)
            // Playback has to be running before the switch goes off, or stopping it would prove
            // nothing.
            until { speaker.playing.value }
            // The change goes through the settings store, as a UI toggle would.
            runBlocking { app.container.settings.setVoiceEnabled(false) }
            compose.waitForIdle()
            // Playback must have stopped by the time the main looper is idle.
            assertFalse(speaker.playing.value)
            orb(app, "bo").performClick()
            compose.waitForIdle()
            // assertSame shows the orb tap did not replace lastSpoken, so the request was dropped
            // before reaching playback.
            assertSame(note, speaker.lastSpoken)
        }
    }

    @Test
    fun longPressPlaysBundledTibetanClipsAndPausesThem() {
        val app = startAppOnStub(language = "bo")
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use { scenario ->
            lateinit var speaker: Speaker
            scenario.onActivity { speaker = it.speaker }
            var written = 0
            // Sums the bytes of each AudioTrack write. The listener stays registered for the whole
            // test.
            ShadowAudioTrack.addAudioDataListener { _, data, _ -> written += data.size }
            // The start-up almanac sync recomputes the day, and so its reading, first.
            lateinit var today: TodayViewModel
            scenario.onActivity { today = ViewModelProvider(it)[TodayViewModel::class.java] }
            val calendar = app.container.calendarRepository
            // Waits until at least 390 extra almanac entries are loaded and today's state holds
            // the almanac of the same source the repository gives for its date. This means the
            // reading is built from the synced data.
            compose.waitForWrite { calendar.extraAlmanac.size >= 390 && today.state.value.let { it.almanac?.source == calendar.almanac(it.date).source } }
            // A long press toggles the detailed reading: play, pause, resume.
            orb(app, "bo").performTouchInput { longClick() }
            until { speaker.playing.value }
            assertTrue(written > 0) // the clips reach the host's AudioTrack
            // The second long press must pause playback.
            orb(app, "bo").performTouchInput { longClick() }
            until { !speaker.playing.value }
            // The third resumes it, and each until waits up to two seconds.
            orb(app, "bo").performTouchInput { longClick() }
            until { speaker.playing.value }
        }
    }
}
