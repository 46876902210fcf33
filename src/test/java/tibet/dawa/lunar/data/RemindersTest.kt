/*
 * Works on UserEventRepository, its Room DAO, EventAlarmReceiver and the Gutu repository through
 * one DataContainer per test. Alarm and notification checks read the Robolectric shadows of
 * AlarmManager and NotificationManager, so each scheduled PendingIntent can be unwrapped to its
 * intent extras. Events start an hour past the current clock on tomorrow's date, so every reminder
 * lies ahead when it is scheduled.
 */
package tibet.dawa.lunar.data

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import java.time.YearMonth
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
import tibet.dawa.lunar.core.tools.GutuDates
import tibet.dawa.lunar.data.db.UserEvent
import tibet.dawa.lunar.data.repo.EventAlarmReceiver

/** Personal events in Room with their reminder alarms and notifications, and Gutu check-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemindersTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val container = DataContainer(context)
    private val events = container.userEventRepository
    private val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
    /**
     * One hour ahead, so even a 30-minute early reminder is still in the future.
     */
    private val start = System.currentTimeMillis() + 3_600_000L
    private val day = LocalDate.now().plusDays(1)

    @Test
    fun addedEventMarksItsDayAndSetsAnAlarmAtItsReminderTime() = runBlocking {
        // After title and location come the start, an end one hour later, a 15-minute reminder
        // offset and the note.
        events.add(day, "Puja", "Temple", start, start + 3_600_000L, 15, "bring butter lamps")
        assertEquals(setOf(day), events.eventDays(YearMonth.from(day)))
        val saved = events.dao.forDate(day.toString()).single()
        assertEquals("bring butter lamps", saved.note)
        // An early reminder is a plain notice; the alarm screen is for the start itself.
        assertFalse(shadowOf(alarms.scheduledAlarms.single().operation).savedIntent.getBooleanExtra("alarm", true))
        // 15 minutes before the start is start minus 900000 ms.
        assertEquals(start - 15 * 60_000L, alarms.nextScheduledAlarm!!.triggerAtTime)

        // An offset of -1 means no early reminder; the update replaces the old alarm rather than
        // adding a second one.
        events.update(saved.copy(title = "Long puja", reminderOffsetMin = -1))
        assertEquals("Long puja", events.dao.forDate(day.toString()).single().title)
        // Without an early reminder the alarm fires at the start, once.
        assertEquals(listOf(start), alarms.scheduledAlarms.map { it.triggerAtTime })
        assertTrue(shadowOf(alarms.scheduledAlarms.single().operation).savedIntent.getBooleanExtra("alarm", false))

        // The DAO delete removes only the row; alarms are not checked here.
        events.dao.delete(saved.id)
        assertTrue(events.dao.forDate(day.toString()).isEmpty())
    }

    @Test
    fun reminderShowsAFullScreenAlarmOrAPlainNoticeAndNothingWhenSwitchedOff() = runBlocking {
        val receiver = EventAlarmReceiver()
        // Builds the extras a scheduled alarm carries, with a chosen notification id and alarm
        // flag.
        fun fire(id: Int, alarm: Boolean) = receiver.onReceive(context, Intent().putExtra("id", id)
            .putExtra("title", "Puja").putExtra("text", "10:00").putExtra("alarm", alarm))
        fire(7, true)
        val alarm = notifications.getNotification(7)
        // Full-screen alarms and plain notices go to separate channels.
        assertEquals("user_events_alarm", alarm.channelId)
        assertNotNull(alarm.fullScreenIntent)
        fire(8, false)
        assertEquals("user_events_notify", notifications.getNotification(8).channelId)

        container.settings.setNotificationsEnabled(false)
        fire(9, true)
        // With notifications switched off in settings the receiver posts nothing, even for an
        // alarm.
        assertNull(notifications.getNotification(9))
        // Switched back on so later tests start with notifications enabled.
        container.settings.setNotificationsEnabled(true)
    }

    @Test
    fun rebootPutsBackTheAlarmsOfComingEvents() = runBlocking {
        // Inserted through the DAO, bypassing the repository, so no alarm exists until the boot
        // broadcast.
        events.dao.insert(UserEvent(0L, day.toString(), "Puja", "", start, start, 30, "", 0L))
        // A past event, which must not get an alarm on reboot.
        events.dao.insert(UserEvent(0L, "2000-01-01", "Past", "", 1_000L, 1_000L, 0, "", 0L))
        assertTrue(alarms.scheduledAlarms.isEmpty())
        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.packageName))
        // Idling the main looper delivers the broadcast; the alarms may appear later, so the loop
        // below polls for up to 5 seconds.
        shadowOf(Looper.getMainLooper()).idle()
        val deadline = System.currentTimeMillis() + 5_000
        while (alarms.scheduledAlarms.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // Only the coming event gets an alarm, 30 minutes before its start.
        assertEquals(listOf(start - 30 * 60_000L), alarms.scheduledAlarms.map { it.triggerAtTime })
    }

    @Test
    fun gutuCheckInCountsOnlyOnAGutuDayAndOncePerDay() = runBlocking {
        val gutu = container.gutuRepository
        val gutuDay = GutuDates.nextFrom(LocalDate.parse("2024-01-01")).date
        // The day before the Gutu day is refused.
        assertFalse(gutu.checkIn(gutuDay.minusDays(1)))
        assertTrue(gutu.checkIn(gutuDay))
        // A second check-in on the same day still returns true but is not counted again.
        assertTrue(gutu.checkIn(gutuDay))
        val state = gutu.state(gutuDay)
        assertTrue(state.checkedInToday)
        assertEquals(1, state.totalCheckIns)
    }
}
