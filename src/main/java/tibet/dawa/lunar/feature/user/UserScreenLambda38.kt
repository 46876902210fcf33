package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import kotlin.UnsignedKt
import kotlin.jvm.functions.Function2
import okio.Options
import tibet.dawa.lunar.feature.month.MonthState
import tibet.dawa.lunar.feature.today.TodayScreenKt
import tibet.dawa.lunar.feature.tools.ToolKey

class UserScreenLambda38(
    val `$changed`: Int, val kind: Int,
    val `$label`: Any?
) : Function2<Composer, Int, Unit> {
    /**
     * $label has a different type for each kind: a composable lambda, a MonthState, a String or a
     * ToolKey callback. The wrong kind throws ClassCastException.
     */
    override fun invoke(`$composer`: Composer, `$changed`: Int) {
        when (kind) {
            0 -> {
                // Reuses the saved flags with bit 0 set; the incoming $changed is ignored.
                val `$force` =
                    AnchoredGroupPath.updateChangedFlags(this.`$changed` or 0b0001)
                UserScreenKt.MenuCard(
                    `$label` as ComposableLambdaImpl,
                    `$composer`,
                    `$force`
                )
            }

            1 -> {
                val `$force` =
                    AnchoredGroupPath.updateChangedFlags(this.`$changed` or 0b0001)
                UnsignedKt.MonthFestivalList(
                    `$label` as MonthState,
                    `$composer`,
                    `$force`
                )
            }

            2 -> {
                val `$force` =
                    AnchoredGroupPath.updateChangedFlags(this.`$changed` or 0b0001)
                TodayScreenKt.OverlayChip(
                    `$label` as String,
                    `$composer`,
                    `$force`
                )
            }

            else -> {
                val `$force` =
                    AnchoredGroupPath.updateChangedFlags(this.`$changed` or 0b0001)
                Options.Companion.ToolGrid(
                    `$label` as Function1<ToolKey, Unit>,
                    `$composer`,
                    `$force`
                )
            }
        }
    }
}
