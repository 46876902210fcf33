/*
 * MonthViewModel publishes one MonthState for a month calendar screen. load first writes a
 * snapshot built from CalendarRepository: a 42-day grid, the festivals touching the month and the
 * next festival from the selected day. Then, only when a UserEventRepository was given,
 * refreshEvents overlays event flags and the selected day's events in a coroutine. Add, update and
 * delete each finish their repository work and then call refreshEvents for the current selection,
 * so each change reaches the state after the write.
 */
package tibet.dawa.lunar.feature.month

import android.app.AlarmManager
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import tibet.dawa.lunar.core.calendar.TibetanCalendar
import tibet.dawa.lunar.data.repo.CalendarRepository
import tibet.dawa.lunar.data.repo.UserEventRepository

class MonthViewModel(
    private val calendar: CalendarRepository,
    private val events: UserEventRepository? = null,
) : ViewModel() {

    internal val _state = MutableStateFlow(MonthState())
    val state: StateFlow<MonthState> = _state

    /**
     * The screen opens on the current month with today selected.
     */
    init { load(YearMonth.now(), LocalDate.now()) }

    fun load(yearMonth: YearMonth, selected: LocalDate) {
        // The snapshot marks every cell hasEvent false, and refreshEvents corrects the flags only
        // once its queries return.
        _state.value = monthSnapshot(yearMonth, selected)
        refreshEvents(selected)
    }

    fun refreshEvents(selected: LocalDate) {
        // Without an event repository, this and the other event methods do nothing, and no cell
        // ever shows an event.
        val repo = events ?: return
        viewModelScope.launch {
            val listForDay = repo.dao.forDate(selected.toString())
            // The month is read from the state at the time the coroutine runs, not passed in by
            // the caller.
            val days = repo.eventDays(_state.value.yearMonth)
            _state.value = _state.value.copy(
                cells = _state.value.cells.map { it.copy(hasEvent = days.contains(it.date)) },
                userEvents = listForDay,
                eventDays = days,
            )
        }
    }

    fun addEvent(date: LocalDate, title: String, location: String, startEpochMs: Long, endEpochMs: Long, reminderOffsetMin: Int, note: String) {
        val repo = events ?: return
        viewModelScope.launch {
            repo.add(date, title, location, startEpochMs, endEpochMs, reminderOffsetMin, note)
            // This runs only after add has finished, so the refresh sees the new row.
            refreshEvents(_state.value.selected)
        }
    }

    fun deleteEvent(id: Long) {
        val repo = events ?: return
        viewModelScope.launch {
            val am = repo.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The PendingIntent is rebuilt for the same id so AlarmManager can match and cancel
            // the reminder before the row disappears.
            am.cancel(repo.alarmPendingIntent(id, "", "", true))
            repo.dao.delete(id)
            refreshEvents(_state.value.selected)
        }
    }

    fun updateEvent(id: Long, date: LocalDate, title: String, location: String, startEpochMs: Long, endEpochMs: Long, reminderOffsetMin: Int, note: String) {
        val repo = events ?: return
        viewModelScope.launch {
            // createdAt stays that of the stored event; the clock is only a fallback.
            val createdAt = _state.value.userEvents.firstOrNull { it.id == id }?.createdAt ?: System.currentTimeMillis()
            repo.update(tibet.dawa.lunar.data.db.UserEvent(id, date.toString(), title, location, startEpochMs, endEpochMs, reminderOffsetMin, note, createdAt))
            refreshEvents(_state.value.selected)
        }
    }

    /** The form's calls: the event's day is the day of its start time. */
    fun addEvent(title: String, location: String, startEpochMs: Long, endEpochMs: Long, reminderOffsetMin: Int, note: String) =
        addEvent(dayOf(startEpochMs), title, location, startEpochMs, endEpochMs, reminderOffsetMin, note)

    fun updateEvent(id: Long, title: String, location: String, startEpochMs: Long, endEpochMs: Long, reminderOffsetMin: Int, note: String) =
        updateEvent(id, dayOf(startEpochMs), title, location, startEpochMs, endEpochMs, reminderOffsetMin, note)

    /**
     * The day comes from the device time zone, so a start at 23:30 local time falls on that local
     * day even where UTC has already moved on.
     */
    private fun dayOf(epochMs: Long): LocalDate = Instant.ofEpochMilli(epochMs).atZone(ZoneId.systemDefault()).toLocalDate()

    fun setSelected(date: LocalDate) = load(_state.value.yearMonth, date)

    /** A settled pager page other than the shown month [ym] loads that month, selecting its first day (today in the current month). */
    fun onPageSettled(page: Int, ym: YearMonth) {
        // Pages count months as year*12 + month index; page 24301 is 2025*12 + 1, giving February
        // 2025.
        val target = YearMonth.of(page / 12, page % 12 + 1)
        // Settling on the month already shown is ignored, so the user's selection is kept.
        if (target != ym) load(target, if (target == YearMonth.now()) LocalDate.now() else target.atDay(1))
    }

    fun monthSnapshot(yearMonth: YearMonth, selected: LocalDate): MonthState = with(calendar) {
        // Six-week grid starting on the Monday on or before the first of the month
        val first = yearMonth.atDay(1)
        // This is the Monday-based column of the first day: a Wednesday (3) gives (3-1+7)%7 = 2, a
        // Sunday (7) gives 6.
        val startCol = (first.dayOfWeek.value - DayOfWeek.MONDAY.value + 7) % 7
        val gridStart = first.minusDays(startCol.toLong())
        // Six weeks always suffice: the largest offset, 6, plus 31 days is 37 cells.
        val cells = (0 until 42).map { i ->
            val d = gridStart.plusDays(i.toLong())
            MonthCell(
                date = d,
                inMonth = d.month == yearMonth.month && d.year == yearMonth.year,
                tibetan = TibetanCalendar.fromGregorian(d),
                hasFestival = festivalsOn(d).isNotEmpty(),
                hasEvent = false,
            )
        }

        // Start a little before the month so multi-day festivals running into it are found
        val lastDay = yearMonth.atEndOfMonth()
        val byName = linkedMapOf<String, MonthFestival>()
        // The scan starts 15 days before the first of the month, so a multi-day festival that
        // begins in the previous month is still found.
        var cur = first.minusDays(15)
        while (!cur.isAfter(lastDay)) {
            val t = TibetanCalendar.fromGregorian(cur)
            festivalsOn(cur).forEach { o ->
                if (o.date != cur) return@forEach
                val f = o.festival
                val gregorianFestival = f.gregorianStart != null
                // Lunar festivals match only outside a leap month, so a repeated month number does
                // not list them twice.
                // A festival whose lunar day is skipped is held the day before.
                val lunarFestival = t.month == f.month && (t.day == f.day || t.isSkippedDay && t.day + 1 == f.day) && !t.isLeapMonth
                if (gregorianFestival || lunarFestival) {
                    // For example, a 3-day festival starting on the 10th ends on the 12th, while a
                    // one-day festival gets null.
                    val endDate = if (f.lengthDays > 1) o.date.plusDays((f.lengthDays - 1).toLong()) else null
                    // A festival that started before the month shows only if its span reaches the
                    // first; one starting 15 days earlier and lasting 5 days ends too soon.
                    val visibleInMonth = !(endDate ?: cur).isBefore(first) && !cur.isAfter(lastDay)
                    // The map is keyed by English name and keeps insertion order, so each name
                    // appears once, at its earliest date, and the list stays in date order.
                    if (visibleInMonth && f.nameEn !in byName) {
                        byName[f.nameEn] = MonthFestival(
                            date = cur,
                            nameBo = f.nameBo,
                            nameEn = f.nameEn,
                            daysFromSelected = (cur.toEpochDay() - selected.toEpochDay()).toInt(),
                            spanEnd = endDate,
                        )
                    }
                }
            }
            cur = cur.plusDays(1)
        }
        val monthFestivals = byName.values.toList()
        // This picks the first festival of the month on or after the selected day; only when none
        // exists does it ask upcomingFestivals for the next one.
        val current = monthFestivals.firstOrNull { it.daysFromSelected >= 0 }
            ?: calendar.upcomingFestivals(selected, 200).firstOrNull()?.let { o ->
                val f = o.festival
                val end = if (f.lengthDays > 1) o.date.plusDays((f.lengthDays - 1).toLong()) else null
                MonthFestival(o.date, f.nameBo, f.nameEn, (o.date.toEpochDay() - selected.toEpochDay()).toInt(), end)
            }

        MonthState(
            yearMonth,
            cells,
            selected,
            TibetanCalendar.fromGregorian(selected),
            almanac(selected),
            festivalsOn(selected),
            monthFestivals,
            current,
        )
    }
}
