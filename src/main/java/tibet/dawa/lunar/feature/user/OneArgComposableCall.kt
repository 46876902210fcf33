package tibet.dawa.lunar.feature.user

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import tibet.dawa.lunar.feature.month.MonthFestivalList
import tibet.dawa.lunar.feature.month.MonthState
import tibet.dawa.lunar.feature.today.OverlayChip
import tibet.dawa.lunar.feature.tools.ToolGrid
import tibet.dawa.lunar.feature.tools.ToolKey
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composer

class OneArgComposableCall(
    val kind: Int,
    val value: Any?
) {
    /**
     * value has a different type for each kind: a composable lambda, a MonthState, a String or a
     * ToolKey callback. The wrong kind throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // Reuses the saved flags with bit 0 set; the incoming $changed is ignored.
        when (kind) {
            0 -> {
                MenuCard(
                    value.content<@Composable ColumnScope.() -> Unit>(),
                )
            }

            1 -> {
                MonthFestivalList(
                    value as MonthState,
                )
            }

            2 -> {
                OverlayChip(
                    value as String,
                )
            }

            else -> {
                ToolGrid(
                    value as (ToolKey) -> Unit,
                )
            }
        }
    }
}

// A cast without the function-arity check, which composable lambdas with a receiver do not pass.
@Suppress("UNCHECKED_CAST")
private fun <T> Any?.content(): T = this as T
