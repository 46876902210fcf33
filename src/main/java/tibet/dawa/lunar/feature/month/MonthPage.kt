/*
 * Draws one pager page as a month calendar. The page number is turned into a year-month, a
 * selected day is chosen for it, and the view model builds the page's cell snapshot. The page that
 * matches the month held in the shared state also gets the live event flags and lists. The
 * snapshot then feeds the weekday header, the week rows, the day detail, the festival list and the
 * events card. Day taps go to vm.setSelected, and choosing an event to edit writes it into
 * editEventDelegate.
 */
package tibet.dawa.lunar.feature.month

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import java.time.LocalDate
import java.time.YearMonth

import tibet.dawa.lunar.R

class MonthPage(
    private val stateDelegate: State<MonthState>,
    private val vm: MonthViewModel,
    private val onDateSelected: (LocalDate) -> Unit,
    private val editEventDelegate: MutableState<tibet.dawa.lunar.data.db.UserEvent?>,
) {
    @Composable
    operator fun invoke(
        scope: PagerScope,
        page: Int,
    ) {
        val state by stateDelegate
        // Pages count months from year 0: page 24291 gives year 24291 / 12 = 2024 and month 24291
        // % 12 + 1 = 4, so April 2024.
        val ym = YearMonth.of(page / 12, (page % 12) + 1)
        // Only the page of the selected date's month keeps that date; every other page falls back
        // to its 1st.
        val sel = if (YearMonth.from(state.selected) == ym) state.selected else ym.atDay(1)

        // 推算 ym 页的月历格子数据
        val effective =
            remember(page, sel, state.userEvents, state.eventDays) {
                val pageState = vm.monthSnapshot(ym, sel)
                // Only the page showing state.yearMonth has its hasEvent flags, userEvents and
                // eventDays replaced from the shared state; other pages keep the snapshot as
                // built.
                if (ym == state.yearMonth) {
                    pageState.copy(
                        cells =
                            pageState.cells.map { c ->
                                c.copy(hasEvent = state.eventDays.contains(c.date))
                            },
                        userEvents = state.userEvents,
                        eventDays = state.eventDays,
                    )
                } else {
                    pageState
                }
            }

        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            // weekday header
            val weekdays =
                (1..7).map { i ->
                    stringArrayResource(id = R.array.weekdays_short)[i % 7] // 把 1-7 映射到 0-6
                }
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 12.dp, top = 10.dp, end = 12.dp, bottom = 4.dp),
            ) {
                weekdays.forEach { label ->
                    Text(
                        text = label,
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.outline,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }

            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // 过滤出包含本月日期的周（即过滤掉全为“非本月”占位的整行）
                val weeksToDisplay = effective.cells.chunked(7).filter { row -> row.any { it.inMonth } }

                // 仅显示过滤后的周行
                weeksToDisplay.forEach { row ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        row.forEach { cell ->
                            val selected = cell.date == effective.selected
                            // Today is read again on each recomposition, so the highlight moves
                            // only when the grid is redrawn.
                            val isToday = cell.date == LocalDate.now()
                            // A tap only changes the selection in the view model; onDateSelected
                            // is reached through the detail section's edit action instead.
                            DayCell(
                                cell = cell,
                                selected = selected,
                                today = isToday,
                                onClick = { vm.setSelected(cell.date) },
                                modifier = Modifier.weight(1f),
                            )
                        }
                    }
                }
            }

            // 下方用同一个 state 做内容
            SelectedDayDetail(
                state = effective,
                onEdit = onDateSelected,
            )

            // 本月节日列表
            MonthFestivalList(state = effective)

            // 本月日程列表
            EventsCard(
                state = effective,
                vm = vm,
                onEdit = { ue ->
                    editEventDelegate.value = ue
                },
            )
        }
    }
}
