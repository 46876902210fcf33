/*
 * A callback object shared by several screens. invoke casts the two captured values by kind and
 * runs one action, such as launching the image picker, switching tabs, forwarding a value to a
 * callback, reloading the month model or turning a date-picker selection into a string. Every
 * branch returns Unit except kind 2, which returns a computed LocalDate. The values are stored
 * untyped, so a kind paired with the wrong types throws ClassCastException only when invoke runs.
 */
package tibet.dawa.lunar.feature.user

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import tibet.dawa.lunar.data.db.UserEvent
import tibet.dawa.lunar.feature.month.MonthCell
import tibet.dawa.lunar.feature.month.MonthState
import tibet.dawa.lunar.feature.month.MonthViewModel
import tibet.dawa.lunar.feature.tools.ToolKey
import tibet.dawa.lunar.feature.tools.ToolsViewModel

// One callback class for several screens; `kind` picks the action run on the two captured values.
@OptIn(ExperimentalMaterial3Api::class)
class TwoValueAction(
    val first: Any?, val kind: Int, val second: Any?
) : Function0<Any?> {
    /**
     * Fixes kind 9 and swaps the arguments: the constructor's second state becomes first (the
     * String state) and its first becomes second (the Boolean flag).
     */
    constructor(state: MutableState<*>, state1: MutableState<*>) : this(state1, 9, state)

    override fun invoke(): Any? {
        when (kind) {
            // Clears the flag first, then opens the system photo picker limited to images.
            0 -> {
                (second as MutableState<Boolean>).value = false
                (first as ManagedActivityResultLauncher<PickVisualMediaRequest, *>).launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            }

            1 -> {
                // Selects tab 3 (User), then bumps the counter by one on every call.
                (first as MutableIntState).intValue = 3
                val counter = second as MutableIntState
                counter.intValue++
            }

            2 -> {
                // The first visible index is used as a day offset. Example: a start date plus
                // index 5 returns the date five days later.
                val days = (second as LazyListState).firstVisibleItemIndex.toLong()
                return (first as LocalDate).plusDays(days)
            }

            3 -> {
                (first as (UserEvent) -> Unit)(second as UserEvent)
            }

            4 -> {
                val candidate = (second as MutableState<YearMonth>).value
                (first as (YearMonth) -> Unit)(candidate)
            }

            5 -> {
                val date = (second as MonthCell).date
                val model = first as MonthViewModel
                // Reloads the year-month already shown, with the tapped cell's date. The current
                // state value must be a MonthState or the cast throws.
                model.load((model._state.value as MonthState).yearMonth, date)
            }

            // selected may be null; the callback takes a nullable LocalDate.
            6 -> {
                (first as (LocalDate?) -> Unit)((second as MonthState).selected)
            }

            7 -> {
                (first as (ToolKey) -> Unit)(second as ToolKey)
            }

            // Dismisses the account prompt in the model before running the follow-up callback.
            8 -> {
                (first as ToolsViewModel).dismissNeedAccount()
                (second as () -> Unit)()
            }

            9 -> {
                val state = second as MutableState<Boolean>
                // The first call only sets the flag to true. Once it is true, each later call
                // writes "email" into the String state.
                if (state.value) {
                    (first as MutableState<String>).value = "email"
                } else {
                    state.value = true
                }
            }

            10 -> {
                val selectedDateMillis = (first as DatePickerState).selectedDateMillis
                // When nothing is selected, nothing is sent. DatePickerState millis mark UTC
                // midnight, so converting at UTC keeps the picked calendar day. A zone west of UTC
                // would give the previous day.
                if (selectedDateMillis != null) {
                    (second as (String) -> Unit)(
                        Instant.ofEpochMilli(selectedDateMillis).atZone(ZoneOffset.UTC).toLocalDate()
                            .format(DateTimeFormatter.ISO_LOCAL_DATE)
                    )
                }
            }

            11 -> {
                (first as (String) -> Unit)(second as String)
            }

            else -> {
                (first as DropdownOption).onSelect()
                (second as MutableState<Boolean>).value = false
            }
        }
        return Unit
    }
}
