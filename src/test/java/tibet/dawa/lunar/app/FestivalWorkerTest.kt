/*
 * Checks the festival notification worker. The @Before method starts the app in Tibetan on
 * StubServer and grants POST_NOTIFICATIONS. It then records the state of the unique work
 * festival-notify, cancels all work and clears notifications, so each test sees only what its own
 * FestivalWorker run posts. cacheFestival writes one festival starting on a given date into the
 * remote festival cache, and runWorker calls doWork directly.
 */
package tibet.dawa.lunar.app

import android.Manifest
import android.app.NotificationManager
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.test.core.app.ActivityScenario
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tibet.dawa.lunar.R
import tibet.dawa.lunar.data.api.FestivalBundleData
import tibet.dawa.lunar.data.api.RemoteFestivalDto

@RunWith(RobolectricTestRunner::class)
class FestivalWorkerTest {
    // Drives the Compose frames of the started activity (the voice orb animates without end).
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var app: DawaApp
    /**
     * A getter, so it reads the service from app each time and can only be used after festivalOn
     * has set app.
     */
    private val manager get() = app.getSystemService(NotificationManager::class.java)!!

    /**
     * Captured before cancelAllWork, which would turn the state into CANCELLED.
     */
    private lateinit var scheduled: WorkInfo.State

    @Before
    fun festivalOn() {
        app = startAppOnStub(language = "bo")
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The periodic run DawaApp scheduled may start at once: note it, stop it, and clear what it posted.
        val work = WorkManager.getInstance(app)
        // single() throws on zero or several entries, so this also checks that exactly one unique
        // work was enqueued.
        scheduled = work.getWorkInfosForUniqueWork("festival-notify").get().single().state
        // Blocks until the cancel is done, so no periodic run posts after the cancelAll below.
        work.cancelAllWork().result.get()
        manager.cancelAll()
    }

    /**
     * One festival with id test-gathering, whose Tibetan name the test later looks for in the
     * notification text.
     */
    private fun cacheFestival(start: LocalDate) = runBlocking {
        app.container.remoteFestivalRepository.writeCache(
            FestivalBundleData(
                3, // the stand-in server's version, so the start-up sync keeps this cache
                listOf(RemoteFestivalDto(12, 30, 1, "ཚོགས་དུས།", "Test gathering", kind = "FESTIVAL", gregorianStart = start.toString(), id = "test-gathering")),
            ),
        )
    }

    /**
     * doWork runs outside WorkManager, so no schedule or constraint applies and its result comes
     * straight back.
     */
    private fun runWorker() = runBlocking { TestListenableWorkerBuilder<FestivalWorker>(app).build().doWork() }

    @Test
    fun scheduledAtStartAndPostsTodaysFestival() {
        // Either state passes, as the periodic run may already have started when the state was
        // read.
        assertTrue(scheduled == WorkInfo.State.ENQUEUED || scheduled == WorkInfo.State.RUNNING)
        assertEquals("festivals-v2", manager.getNotificationChannel("festivals-v2").id)
        cacheFestival(LocalDate.now())
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use {
            assertEquals(ListenableWorker.Result.success(), runWorker())
        }
        // Reads the notification posted under id 1001, the id the worker is expected to use.
        val notification = shadowOf(manager).getNotification(1001)
        val posted = shadowOf(notification)
        assertEquals(app.getString(R.string.notif_festival_today_title), posted.contentTitle)
        // contains, not equals, so the text may carry more than the festival name.
        assertTrue(posted.contentText.contains("ཚོགས་དུས།"))
        // A tap opens the app.
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun notificationsSwitchedOffPostNothing() {
        // Written before the worker runs, which must still report success while posting nothing.
        runBlocking { app.container.settings.setNotificationsEnabled(false) }
        cacheFestival(LocalDate.now())
        assertEquals(ListenableWorker.Result.success(), runWorker())
        // size counts every active notification, so not even an unrelated one may be posted.
        assertEquals(0, shadowOf(manager).size())
    }
}
