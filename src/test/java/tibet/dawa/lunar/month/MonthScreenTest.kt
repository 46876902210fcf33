/*
 * Drives the Month tab through the real MainActivity in Tibetan. start() boots the app against the
 * local server, builds a Tibetan-configured context for resource strings, launches the launcher
 * intent and opens the Month tab. The helpers tell matches inside dialogs from those behind them,
 * since texts such as day numbers appear in both. Tests pick months, step between them, create,
 * edit and delete an event and refuse an empty title, checking the Compose tree, the Room table
 * and the AlarmManager shadow together. ctx is only set by start(), so each test must call it
 * first.
 */
package tibet.dawa.lunar.month

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.res.Configuration
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.LocalDate
import java.time.YearMonth
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import tibet.dawa.lunar.R
import tibet.dawa.lunar.app.DawaApp
import tibet.dawa.lunar.app.MainActivity
import tibet.dawa.lunar.app.startAppOnStub
import tibet.dawa.lunar.app.waitForWrite
import tibet.dawa.lunar.core.calendar.Festivals
import tibet.dawa.lunar.core.calendar.TibetanCalendar
import tibet.dawa.lunar.core.model.TibetanNumerals.toTibetan
import tibet.dawa.lunar.data.repo.EventAlarmReceiver

/** The Month tab's jobs, from the app's start (MainActivity, Tibetan, the default) as a user does them. */
@RunWith(AndroidJUnit4::class)
class MonthScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    private lateinit var ctx: Context
    /**
     * Read through the application on each use, so it is the container of the app start()
     * launched.
     */
    private val container get() = (ctx.applicationContext as DawaApp).container

    /**
     * Strings resolve through ctx, so they come out in Tibetan as the screen shows them.
     */
    private fun s(id: Int, vararg args: Any) = ctx.getString(id, *args)
    /**
     * The header as the screen draws it: the fixed prefix, then month and year in Tibetan
     * numerals.
     */
    private fun title(ym: YearMonth) = "ཟླ་" + toTibetan(ym.monthValue) + " " + toTibetan(ym.year)
    private fun inDialog(m: SemanticsMatcher) = rule.onNode(m and hasAnyAncestor(isDialog()))
    /**
     * Excludes dialogs, so an open picker on top does not give a second match.
     */
    private fun onText(t: String) = rule.onNode(hasText(t) and !hasAnyAncestor(isDialog()))
    private fun button(desc: String) = rule.onNode(hasContentDescription(desc))
    private fun field(label: String) = inDialog(hasSetTextAction() and hasText(label))
    /**
     * Substring match, polled for up to 5 seconds, for text that appears after loading.
     */
    private fun waitFor(t: String) = rule.waitUntil(5_000) { rule.onAllNodes(hasText(t, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Read afresh on each call, so it reflects alarms set or cancelled since.
     */
    private fun alarms() = shadowOf(ctx.applicationContext.getSystemService(AlarmManager::class.java)).scheduledAlarms

    private fun start() {
        val app = startAppOnStub("bo")
        // A Tibetan-locale configuration context, so s() returns the Tibetan labels the app shows
        // by default.
        ctx = app.createConfigurationContext(Configuration(app.resources.configuration).apply { setLocale(Locale("bo")) })
        // Launched through the launcher intent, as tapping the app icon would.
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        rule.onNode(hasText(s(R.string.tab_month))).performClick()
        rule.waitForIdle()
    }

    /** Month picker: title -> year menu -> month -> OK. */
    private fun pick(from: YearMonth, to: YearMonth) {
        onText(title(from)).performClick()
        // The year button shows Arabic digits while the popup list uses Tibetan numerals, so they
        // are matched differently.
        inDialog(hasText(from.year.toString())).performClick()
        // The popup year list scrolls by index, so it is scrolled to the target year before the
        // click.
        rule.onNode(hasScrollToIndexAction() and hasAnyAncestor(isPopup())).performScrollToNode(hasText(toTibetan(to.year)))
        rule.onNode(hasText(toTibetan(to.year)) and hasAnyAncestor(isPopup())).performClick()
        // Month buttons carry plain numbers.
        inDialog(hasText(to.monthValue.toString())).performClick()
        inDialog(hasText(s(R.string.month_event_ok))).performClick()
        rule.waitForIdle()
    }

    @Test
    fun pickerGridDetailAndFestivalList() {
        start()
        val feb = YearMonth.of(2025, 2)
        pick(YearMonth.now(), feb)
        onText(title(feb)).assertExists()
        // The grid shows each day's Tibetan date; selecting the 15th shows its detail.
        onText("15").performClick()
        val t = TibetanCalendar.fromGregorian(LocalDate.of(2025, 2, 15))
        // The detail header joins the Tibetan month label and day number of 2025-02-15.
        waitFor(t.monthLabelTibetan() + " ཚེས་" + toTibetan(t.day))
        onText("2025-02-15 Saturday").assertExists()
        // Its "Good for" line: the label keeps its trailing space, the items are joined as on the Today card.
        val good = container.calendarRepository.almanac(LocalDate.of(2025, 2, 15)).auspicious
        // The expected line is built from the same almanac data the screen reads, so it follows
        // any change in the picks.
        onText("ལེགས་པ། " + good.joinToString(" ") { it.bo }).assertExists()
        // Losar (2025-02-28) is among the month's festivals.
        val losar = Festivals.ALL.first { it.kind == Festivals.Kind.NEW_YEAR }
        // A substring match, since the name may sit inside a longer text.
        assertTrue(rule.onAllNodes(hasText(losar.nameBo, substring = true)).fetchSemanticsNodes().isNotEmpty())
        // "View day detail" opens that day on the Today tab.
        onText(s(R.string.month_view_day_detail)).performScrollTo().performClick()
        // The Today tab turning selected shows the navigation happened.
        rule.onNode(hasText(s(R.string.tab_today)) and isSelectable()).assertIsSelected()
    }

    @Test
    fun previousNextAndToday() {
        start()
        val now = YearMonth.now()
        button(s(R.string.month_next)).performClick()
        rule.waitForIdle()
        onText(title(now.plusMonths(1))).assertExists()
        button(s(R.string.month_prev)).performClick()
        rule.waitForIdle()
        button(s(R.string.month_prev)).performClick()
        rule.waitForIdle()
        onText(title(now.minusMonths(1))).assertExists()
        // Today jumps back to the current month from the one shown.
        button(s(R.string.month_today)).performClick()
        rule.waitForIdle()
        onText(title(now)).assertExists()
    }

    @Test
    fun addEditDeleteEventWithReminder() {
        start()
        // A day next month, so the reminder (at the start, 09:00) lies ahead.
        button(s(R.string.month_next)).performClick()
        rule.waitForIdle()
        onText("15").performClick()
        rule.waitForIdle()
        button(s(R.string.month_event_add)).performClick()
        field(s(R.string.month_event_title)).performTextInput("Puja")
        field(s(R.string.month_event_location)).performTextInput("Jokhang")
        val selected = YearMonth.now().plusMonths(1).atDay(15)
        // The event goes on the 16th, a day after the one selected.
        val day = selected.plusDays(1)
        // Start on the 16th at 10:00 on the date and time wheels (the end follows, an hour later), reminder 15 minutes before.
        inDialog(hasText("$selected 09:00")).performScrollTo().performClick()
        rule.onNode(hasText("$day") and hasAnyAncestor(isDialog())).performClick()
        rule.onNode(hasText("10") and hasAnyAncestor(isDialog())).performClick()
        // With the wheels open two OK buttons match in dialogs; the last one in the tree confirms
        // the wheels.
        rule.onAllNodes(hasText(s(R.string.month_event_ok)) and hasAnyAncestor(isDialog())).onLast().performClick()
        // The end moved with the start to 11:00, one hour later.
        inDialog(hasText("$day 11:00")).assertExists()
        inDialog(hasText(s(R.string.month_reminder_at_start))).performScrollTo().performClick()
        rule.onNode(hasText(s(R.string.month_reminder_minutes, 15)) and hasAnyAncestor(isPopup())).performClick()
        inDialog(hasText(s(R.string.month_event_ok))).performClick()
        // Waits until the Room row exists, since the save finishes asynchronously.
        rule.waitForWrite(5_000) { container.database.userEventDao().forDate(day.toString()).isNotEmpty() }
        // The 15th, still selected, keeps its own (empty) list; the 16th shows the event.
        rule.waitForIdle()
        // The 15th stays selected, so its empty list does not show the new event.
        onText("Puja").assertDoesNotExist()
        onText("16").performClick()
        waitFor("Jokhang")
        onText("10:00–11:00 · Jokhang").assertExists()
        val stored = runBlocking { container.database.userEventDao().forDate(day.toString()) }.single()
        val alarm = alarms().single()
        assertEquals(EventAlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component?.className)
        // 10:00 less the 15-minute reminder is 09:45 on the 16th, in the device's time zone.
        assertEquals(day.atTime(9, 45).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm.triggerAtMs)
        // When it goes off, the receiver posts the reminder.
        EventAlarmReceiver().onReceive(ctx, shadowOf(alarm.operation).savedIntent)
        val posted = shadowOf(ctx.applicationContext.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(posted.any { it.extras.getString(Notification.EXTRA_TITLE) == "Puja" })

        // Edit: the new title replaces the old one and createdAt is kept.
        onText("Puja").performScrollTo().performClick()
        field(s(R.string.month_event_title)).performTextClearance()
        field(s(R.string.month_event_title)).performTextInput("Sojong")
        inDialog(hasText(s(R.string.month_event_ok))).performClick()
        waitFor("Sojong")
        val edited = runBlocking { container.database.userEventDao().forDate(day.toString()) }.single()
        assertEquals("Sojong", edited.title)
        assertEquals(stored.createdAt, edited.createdAt)
        // After the edit there is still exactly one alarm, no duplicate.
        assertNotNull(alarms().singleOrNull())

        // Delete: the row and its alarm go.
        onText("Sojong").performScrollTo().performClick()
        button(s(R.string.month_event_delete)).performClick()
        // Waits for the item to leave the list before checking storage.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Sojong")).fetchSemanticsNodes().isEmpty() }
        assertTrue(runBlocking { container.database.userEventDao().forDate(day.toString()) }.isEmpty())
        // Deleting on the screen also cancels the alarm.
        assertTrue(alarms().isEmpty())
    }

    @Test
    fun emptyTitleIsRefused() {
        start()
        // Opens the form on the selected day with the title left empty.
        button(s(R.string.month_event_add)).performClick()
        inDialog(hasText(s(R.string.month_event_ok))).performClick()
        // The error shows inside the dialog, which stays open.
        inDialog(hasText(s(R.string.month_event_title_required))).assertExists()
        rule.onNode(isDialog()).assertExists()
        // No event is stored after the refusal.
        assertTrue(runBlocking { container.database.userEventDao().eventsAfter(0) }.isEmpty())
    }
}
