/*
 * Bundles several no-argument click handlers in one class. classId picks the case and decides how
 * first, second and third are cast, so each constructor needs matching argument types. The cases
 * open account or update dialogs, toggle the language, reset or animate pagers, delete a month
 * event, apply a reminder offset, and turn a date picker's selection into a birth date. Pager and
 * language work is launched on the captured coroutine scope, so invoke returns before it finishes.
 */
package tibet.dawa.lunar.feature.user

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tibet.dawa.lunar.R
import tibet.dawa.lunar.app.toggleLanguageState
import tibet.dawa.lunar.data.DataContainer
import tibet.dawa.lunar.data.db.UserEvent
import tibet.dawa.lunar.data.repo.ReminderOffset
import tibet.dawa.lunar.feature.month.MonthViewModel
import tibet.dawa.lunar.feature.month.backToCurrentMonth
import tibet.dawa.lunar.feature.today.animateToDate
import tibet.dawa.lunar.feature.tools.ToolsViewModel

/** Click handlers shared by several screens, selected by [classId]. */
@Suppress("UNCHECKED_CAST")
internal class ThreeValueClickAction : () -> Unit {
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val classId: Int

    /**
     * This constructor puts the state in second, which matches the casts in cases 0, 3, 4, 6 and
     * the default case.
     */
    constructor(classId: Int, state: MutableState<*>, first: Any?, third: Any?) {
        this.classId = classId
        this.first = first
        this.third = third
        this.second = state
    }

    constructor(first: Any?, second: Any?, third: Any?, classId: Int) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Language toggle form: fixes classId to 1, with the scope in second, the container in third
     * and the language state in first.
     */
    constructor(
        coroutineScope: CoroutineScope,
        dataContainer: DataContainer,
        mutableState: MutableState<*>
    ) {
        this.classId = 1
        second = coroutineScope
        third = dataContainer
        first = mutableState
    }

    @OptIn(ExperimentalMaterial3Api::class)
    override fun invoke() {
        when (classId) {
            0 -> {
                // Guests get a different dialog than signed-in users
                if ((first as State<UserState>).value.loginType == "guest") {
                    (second as MutableState<Boolean>).value = true
                } else {
                    (third as MutableState<Boolean>).value = true
                }
            }
            1 -> {
                val state = first as MutableState<Any?>
                val container = third as DataContainer
                (second as CoroutineScope).launch { toggleLanguageState(container, state) }
            }
            // The pager animation is launched, and then load runs at once with the current month
            // and date, so loading does not wait for the scroll.
            2 -> {
                val pagerState = third as PagerState
                (first as CoroutineScope).launch { backToCurrentMonth(pagerState) }
                val model = second as MonthViewModel
                model.load(YearMonth.now(), LocalDate.now())
            }
            3 -> {
                val id = (third as UserEvent).id
                val model = first as MonthViewModel
                model.deleteEvent(id)
                (second as MutableState<Any?>).value = null
            }
            4 -> {
                (first as (ReminderOffset) -> Unit)(third as ReminderOffset)
                (second as MutableState<Boolean>).value = false
            }
            5 -> {
                val pagerState = second as PagerState
                val date = third as LocalDate
                (first as CoroutineScope).launch { animateToDate(pagerState, date) }
            }
            6 -> {
                val selectedDateMillis = (first as DatePickerState).selectedDateMillis
                // A null selection skips the update but still closes the dialog. Otherwise the
                // millis are read in UTC, so a midnight-UTC value yields that day's ISO date
                // string in any device zone.
                if (selectedDateMillis != null) {
                    // The picker reports midnight UTC of the chosen day
                    val date = Instant.ofEpochMilli(selectedDateMillis).atZone(ZoneOffset.UTC)
                        .toLocalDate().format(DateTimeFormatter.ISO_LOCAL_DATE)
                    (third as ToolsViewModel).updateBirth(date)
                }
                (second as MutableState<Boolean>).value = false
            }
            else -> {
                // The default case, used for any classId above 6, shows the update dialog when
                // hasUpdate is true. Otherwise it shows a short toast using third, which must be a
                // Context.
                if ((first as UserViewModel).hasUpdate()) {
                    (second as MutableState<Boolean>).value = true
                } else {
                    Toast.makeText(third as Context, R.string.user_version_latest, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
