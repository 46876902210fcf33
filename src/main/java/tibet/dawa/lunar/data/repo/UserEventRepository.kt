/*
 * Stores user-created events through the DAO and keeps one wake-up broadcast alarm per event in
 * step with the stored rows. add and update write to the database first, then scheduleAlarm builds
 * the alarm through alarmPendingIntent, keyed by the event id. rescheduleAlarms replays scheduling
 * for events after a given time, and eventDays supplies marked dates for a month view.
 */
package tibet.dawa.lunar.data.repo

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import tibet.dawa.lunar.data.db.UserEvent
import tibet.dawa.lunar.data.db.UserEventDao

/**
 * 用户自建事件仓库（新建/编辑/查询各日事件点）。
 */
class UserEventRepository(val context: Context, val dao: UserEventDao) {

    /** 返回该月前后各扩一周范围内有用户事件的日期 */
    suspend fun eventDays(month: YearMonth): Set<LocalDate> {
        // Pads a week on each side so adjacent-month days shown in the grid are covered; March
        // 2024 queries 2024-02-23 to 2024-04-07, in the same ISO form add stores.
        val from = month.atDay(1).minusDays(7).toString()
        val to = month.atEndOfMonth().plusDays(7).toString()
        // Stored dates that fail to parse are dropped instead of failing the whole call.
        return dao.distinctEventDates(from, to).mapNotNull { runCatching { LocalDate.parse(it) }.getOrNull() }.toSet()
    }

    suspend fun add(
        date: LocalDate, title: String, location: String, startEpochMs: Long, endEpochMs: Long, reminderOffsetMin: Int, note: String,
    ) {
        val event = UserEvent(0L, date.toString(), title, location, startEpochMs, endEpochMs, reminderOffsetMin, note, System.currentTimeMillis())
        // The returned row id becomes the alarm key, so scheduling must come after the insert.
        val id = dao.insert(event)
        scheduleAlarm(id, title, startEpochMs, reminderOffsetMin)
    }

    suspend fun update(event: UserEvent) {
        val id = event.id
        // 先取消旧闹钟（PendingIntent 身份=requestCode，与本次时刻无关，可直接取消），DB 更新后再按新时刻重设
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
            .cancel(alarmPendingIntent(id, "", "", true))
        // An event whose new reminder time has passed stays without an alarm, since the old one
        // was already cancelled.
        dao.update(event)
        scheduleAlarm(id, event.title, event.startEpochMs, event.reminderOffsetMin)
    }

    /** 为所有开始时间晚于 nowMs 的事件补排提醒闹钟 */
    suspend fun rescheduleAlarms(nowMs: Long) {
        dao.eventsAfter(nowMs).forEach { scheduleAlarm(it.id, it.title, it.startEpochMs, it.reminderOffsetMin) }
    }

    fun alarmPendingIntent(id: Long, title: String, text: String, alarmOnly: Boolean): PendingIntent {
        // The request code plus the receiver intent identify the PendingIntent; extras don't, so
        // FLAG_UPDATE_CURRENT replaces them on reuse.
        val reqCode = id.toInt()
        return PendingIntent.getBroadcast(
            context, reqCode,
            Intent(context, EventAlarmReceiver::class.java).putExtra("id", reqCode).putExtra("title", title).putExtra("text", text).putExtra("alarm", alarmOnly),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    fun scheduleAlarm(id: Long, title: String, startEpochMs: Long, reminderOffsetMin: Int) {
        val alarmOnly = reminderOffsetMin < 0
        // A negative offset fires at the start itself; start 10:00 with offset 15 fires at 09:45.
        val at = startEpochMs - (if (alarmOnly) 0 else reminderOffsetMin) * 60_000L
        if (at <= System.currentTimeMillis()) return  // 已过时间不再提醒
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The notification text is the start time in the device zone, not the trigger time.
        val time = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(startEpochMs))
        val pi = alarmPendingIntent(id, title, time, alarmOnly)
        // Exact alarms need the user's permission only from Android 12 on.
        val canExact = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || am.canScheduleExactAlarms()
        if (canExact) am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi)
        else am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi)  // 未授权精确闹钟时用非精确闹钟
    }
}
