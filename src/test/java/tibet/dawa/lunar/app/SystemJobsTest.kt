/*
 * Runs three system paths with MainActivity started from the launcher intent: offline seeding of
 * the festival and almanac caches, re-arming an event reminder on BOOT_COMPLETED, and the update
 * download from the Me tab through DownloadManager to an install intent. app is lazy, so
 * startAppOnStub runs only in tests that read it. The offline test never reads it and sets an
 * unreachable base URL itself. waitForWrite is used wherever a main-looper coroutine writes the
 * checked value.
 */
package tibet.dawa.lunar.app

import android.app.AlarmManager
import android.app.DownloadManager
import android.content.Intent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.net.URL
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tibet.dawa.lunar.R
import tibet.dawa.lunar.stubs.StubServer

/** Seeding when offline, event reminders after a reboot and the app update, with the app started from the launcher. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SystemJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * The first read in a test starts StubServer and sets the language, before any launch that
     * uses it.
     */
    private val app by lazy { startAppOnStub() }

    private fun launch() = ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    @Test
    fun offlineStartFillsTheEmptyCachesFromTheAssets() {
        // Set before the launch, as startAppOnStub does for the server URL.
        System.setProperty("dawa.baseUrl", "http://127.0.0.1:9/") // nothing answers there
        val offline = ApplicationProvider.getApplicationContext<DawaApp>()
        try {
            ActivityScenario.launch<MainActivity>(offline.packageManager.getLaunchIntentForPackage(offline.packageName)!!).use {
                // Both caches must hold entries, and with nothing answering they can only have
                // been filled from the bundled assets.
                compose.waitForWrite {
                    offline.container.remoteFestivalRepository.festivals.first().isNotEmpty() && offline.container.remoteAlmanacRepository.almanac.first().isNotEmpty()
                }
            }
        } finally {
            // Cleared in finally, so a failed wait leaves no dead URL for later tests in the same
            // process.
            System.clearProperty("dawa.baseUrl")
        }
    }

    @Test
    fun reminderAlarmIsSetAgainAfterAReboot() {
        launch().use {
            // One hour ahead, so the event and its reminder lie in the future. The event lasts one
            // more hour.
            val start = System.currentTimeMillis() + 3_600_000L
            runBlocking { app.container.userEventRepository.add(LocalDate.now(), "Puja", "", start, start + 3_600_000L, 15, "") }
            val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
            // A reboot clears the alarm set with the event; BOOT_COMPLETED puts it back.
            val set = alarms.nextScheduledAlarm!!
            assertTrue(alarms.scheduledAlarms.isEmpty())
            // setPackage makes the broadcast explicit, so it reaches this app's own boot receiver.
            app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
            compose.waitForWrite(5_000) { alarms.scheduledAlarms.isNotEmpty() }
            // The re-armed alarm must be the only one and fire at the same moment as the cleared
            // one.
            assertEquals(listOf(set.triggerAtMs), alarms.scheduledAlarms.map { it.triggerAtMs })
        }
    }

    @Test
    fun updateApkIsDownloadedAndOpenedForInstall() {
        launch().use {
            compose.onNode(hasText(app.getString(R.string.tab_user)) and isSelectable()).performClick()
            // Waits until the update text appears on the Me screen before the version row is
            // tapped.
            compose.waitUntil(10_000) { compose.onAllNodesWithText(app.getString(R.string.user_version_update)).fetchSemanticsNodes().isNotEmpty() }
            // The row may lie below the visible part of the Me screen, so it is scrolled into view
            // before the click.
            compose.onNode(hasText(app.getString(R.string.user_version)) and hasClickAction()).performScrollTo().performClick()
            // hasAnyAncestor(isDialog()) picks the action inside the dialog, not a same-labelled
            // node behind it.
            compose.onNode(hasText(app.getString(R.string.user_update_action)) and hasAnyAncestor(isDialog())).performClick()
            // Takes 0 as the id of the only enqueued request, the same id the completion broadcast
            // below carries.
            val request = shadowOf(shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(0))
            assertEquals(StubServer.get().baseUrl + "v1/app/apk", request.uri.toString())
            // The host's DownloadManager fetches the file and reports it done.
            File(request.destination.path!!).writeBytes(URL(request.uri.toString()).readBytes())
            // Set before the broadcast, so the status is already final whenever the receiver reads
            // it.
            request.status = DownloadManager.STATUS_SUCCESSFUL
            app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
            compose.waitForIdle()
            // The next activity start the shadow recorded, which must be the installer's view
            // intent.
            val install = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
        }
    }
}
