package tibet.dawa.lunar.feature.user

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import java.time.YearMonth
import kotlin.UnsignedKt
import kotlin.jvm.functions.Function2
import okio.Options
import tibet.dawa.lunar.feature.month.MonthState
import tibet.dawa.lunar.feature.month.MonthViewModel
import tibet.dawa.lunar.feature.today.TodayScreenKt
import tibet.dawa.lunar.feature.today.TodayState
import tibet.dawa.lunar.feature.today.TodayViewModel
import tibet.dawa.lunar.feature.tools.ToolKey
import tibet.dawa.lunar.feature.tools.ToolsState
import tibet.dawa.lunar.feature.tools.ToolsViewModel

/**
 * Each kind restarts a different composable with the three captured values. The incoming $changed
 * is ignored, and the saved $$dirty is reused with bit 0 set.
 */
class UserScreenLambda33(
    val first: Any?, val second: Any?, val third: Any?,
    val `$$dirty`: Int, val kind: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The callback passed third is stored as second, and the value passed second is stored as
     * third. Callers of the two constructors must match this order.
     */
    constructor(first: Any?, third: Any?, second: Function0<*>, `$$dirty`: Int, kind: Int) :
        this(first, second, third, `$$dirty`, kind)

    override fun invoke(`$composer`: Composer, `$changed`: Int) {
        when (kind) {
            0 -> {
                // The wrong field types for a kind throw ClassCastException here rather than at
                // construction.
                UserScreenKt.FeedbackDialog(
                    first as String,
                    second as () -> Unit,
                    third as UserViewModel,
                    `$composer`,
                    AnchoredGroupPath.updateChangedFlags(`$$dirty` or 0b001)
                )
            }

            1 -> {
                UnsignedKt.MonthPickerDialog(
                    first as YearMonth,
                    second as () -> Unit,
                    third as Function1<*, *>,
                    `$composer`,
                    AnchoredGroupPath.updateChangedFlags(`$$dirty` or 0b001)
                )
            }

            2 -> {
                UnsignedKt.EventsCard(
                    first as MonthState,
                    second as MonthViewModel,
                    third as Function1<*, *>,
                    `$composer`,
                    AnchoredGroupPath.updateChangedFlags(`$$dirty` or 0b001)
                )
            }

            3 -> {
                UnsignedKt.WheelColumn(
                    first as List<*>,
                    second as LazyListState,
                    third as Modifier,
                    `$composer`,
                    AnchoredGroupPath.updateChangedFlags(`$$dirty` or 0b001)
                )
            }

            4 -> {
                UnsignedKt.MonthScreen(
                    first as MonthViewModel,
                    second as Modifier,
                    third as Function1<*, *>,
                    `$composer`,
                    AnchoredGroupPath.updateChangedFlags(`$$dirty` or 0b001)
                )
            }

            5 -> {
                TodayScreenKt.GutuCheckInCard(
                    first as Modifier,
                    second as TodayViewModel,
                    third as TodayState,
                    `$composer`,
                    AnchoredGroupPath.updateChangedFlags(`$$dirty` or 0b001)
                )
            }

            6 -> {
                // Unlike most kinds, the Modifier in third comes before the callback in second.
                Options.Companion.ToolsScreen(
                    first as ToolsViewModel,
                    third as Modifier,
                    second as () -> Unit,
                    `$composer`,
                    AnchoredGroupPath.updateChangedFlags(`$$dirty` or 0b001)
                )
            }

            7 -> {
                Options.Companion.ToolDetail(
                    first as ToolKey,
                    second as ToolsState,
                    third as ToolsViewModel,
                    `$composer`,
                    AnchoredGroupPath.updateChangedFlags(`$$dirty` or 0b001)
                )
            }

            else -> {
                // Like kind 6, third is passed before second. Here third is the selection callback
                // and second is the dismiss action.
                UserScreenKt.GenderPickerDialog(
                    first as String,
                    third as Function1<*, *>,
                    second as () -> Unit,
                    `$composer`,
                    AnchoredGroupPath.updateChangedFlags(`$$dirty` or 0b001)
                )
            }
        }
    }
}
