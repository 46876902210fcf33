/*
 * Drives the reminder path on Robolectric: EventAlarmReceiver posts a notification from the intent
 * extras, the test takes the full-screen intent out of the NotificationManager shadow, launches
 * EventAlertActivity with it, and checks the Compose screen and its Cancel button. The empty
 * Compose rule attaches to whatever activity the scenario starts.
 */
package tibet.dawa.lunar.data

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tibet.dawa.lunar.app.EventAlertActivity
import tibet.dawa.lunar.data.repo.EventAlarmReceiver

/** The reminder's full-screen alert opens the alert screen, whose button closes it and clears the notice. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventAlertTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun fullScreenIntentShowsTheEventAndTheButtonDismissesIt() {
        // With alarm true the notice gets a full-screen intent; id 5 is the notification id looked
        // up next.
        EventAlarmReceiver().onReceive(context, Intent().putExtra("id", 5).putExtra("title", "Puja").putExtra("text", "10:00").putExtra("alarm", true))
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // The PendingIntent's shadow exposes the Intent it wraps, which is then launched directly.
        val full = shadowOf(notifications.getNotification(5).fullScreenIntent).savedIntent
        assertEquals(EventAlertActivity::class.java.name, full.component!!.className)
        ActivityScenario.launch<EventAlertActivity>(full).use { scenario ->
            compose.onNodeWithText("Puja").assertExists()
            compose.onNodeWithText("10:00").assertExists()
            compose.onNodeWithText("Cancel").performClick()
            // Cancel removes notification 5, leaving none posted, and finishes the activity.
            assertTrue(notifications.allNotifications.isEmpty())
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }
}
