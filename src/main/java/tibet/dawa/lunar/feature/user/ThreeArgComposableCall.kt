/*
 * Defers a composable call. It stores three untyped values and a kind, and invoke casts them to
 * the parameter types of one of nine composables and calls it. Nothing is checked when the values
 * are stored, so a kind paired with the wrong values fails with ClassCastException only when
 * invoke runs during composition.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import java.time.LocalDate
import java.time.YearMonth
import tibet.dawa.lunar.data.db.UserEvent
import tibet.dawa.lunar.feature.month.EventsCard
import tibet.dawa.lunar.feature.month.MonthPickerDialog
import tibet.dawa.lunar.feature.month.MonthScreen
import tibet.dawa.lunar.feature.month.MonthState
import tibet.dawa.lunar.feature.month.MonthViewModel
import tibet.dawa.lunar.feature.month.WheelColumn
import tibet.dawa.lunar.feature.today.GutuCheckInCard
import tibet.dawa.lunar.feature.today.TodayState
import tibet.dawa.lunar.feature.today.TodayViewModel
import tibet.dawa.lunar.feature.tools.ToolDetail
import tibet.dawa.lunar.feature.tools.ToolKey
import tibet.dawa.lunar.feature.tools.ToolsScreen
import tibet.dawa.lunar.feature.tools.ToolsState
import tibet.dawa.lunar.feature.tools.ToolsViewModel
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composer

/**
 * Each kind shows a different composable with the three captured values.
 */
class ThreeArgComposableCall(
    val first: Any?, val second: Any?, val third: Any?,
    val kind: Int
) {
    /**
     * Takes the Function0 in the third position and stores it as second. Callers that pass the
     * callback last still put it where kinds 0, 1 and 6 and the else branch read a () -> Unit.
     */
    constructor(first: Any?, third: Any?, second: Function0<*>, kind: Int) :
        this(first, second, third, kind)

    /**
     * Casts to generic types such as List<String> or function types check only the raw type at
     * runtime, so a wrong element or parameter type fails later, inside the called composable.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                FeedbackDialog(
                    first as String,
                    second as () -> Unit,
                    third as UserViewModel,
                )
            }

            1 -> {
                MonthPickerDialog(
                    first as YearMonth,
                    second as () -> Unit,
                    third as (YearMonth) -> Unit
                )
            }

            2 -> {
                EventsCard(
                    first as MonthState,
                    second as MonthViewModel,
                    third as (UserEvent) -> Unit
                )
            }

            // Only List itself is verified here; a list of non-String elements fails when
            // WheelColumn reads an item.
            3 -> {
                WheelColumn(
                    first as List<String>,
                    second as LazyListState,
                    third as Modifier,
                )
            }

            4 -> {
                MonthScreen(
                    first as MonthViewModel,
                    second as Modifier,
                    third as (LocalDate) -> Unit
                )
            }

            5 -> {
                GutuCheckInCard(
                    first as Modifier,
                    second as TodayViewModel,
                    third as TodayState,
                )
            }

            // Passes third before second, which restores the order the values were given to the
            // secondary constructor: model, Modifier, callback.
            6 -> {
                ToolsScreen(
                    first as ToolsViewModel,
                    third as Modifier,
                    second as () -> Unit,
                )
            }

            7 -> {
                ToolDetail(
                    first as ToolKey,
                    second as ToolsState,
                    third as ToolsViewModel,
                )
            }

            else -> {
                // Uses the same reordering as kind 6: the value callback was given second and the
                // close callback third to the secondary constructor.
                GenderPickerDialog(
                    first as String,
                    third as (String) -> Unit,
                    second as () -> Unit,
                )
            }
        }
    }
}
