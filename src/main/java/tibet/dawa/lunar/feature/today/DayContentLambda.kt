// updateChangedFlags is internal to the Compose runtime.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tibet.dawa.lunar.feature.today

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import java.time.LocalDate

/**
 * Stores DayContent's arguments so the call can be repeated with a composer supplied later.
 */
internal class DayContentLambda(
    private val state: TodayState,
    private val model: TodayViewModel,
    private val onDaySelected: (LocalDate) -> Unit,
    private val showHint: Boolean,
    private val onAction: () -> Unit,
    private val items: List<Change>,
    private val selected: Boolean,
    private val changed: Int,
    private val variant: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        c: Composer,
        force: Int,
    ) {
        // Both branches make the same call, so variant has no effect. The flags always carry bit
        // 0, whatever force is.
        when (variant) {
            0 -> {
                DayContent(
                    state, model, onDaySelected, showHint,
                    onAction, items, selected, c, updateChangedFlags(changed or 1),
                )
            }

            else -> {
                DayContent(
                    state, model, onDaySelected, showHint,
                    onAction, items, selected, c, updateChangedFlags(changed or 1),
                )
            }
        }
    }
}
