// updateChangedFlags is internal to the Compose runtime.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tibet.dawa.lunar.feature.today

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * Stores HeroBanner's arguments so the call can be made later with a composer. Both variant
 * branches pass identical arguments, so variant never changes the result.
 */
internal class HeroBannerLambda(
    private val state: TodayState,
    private val clickable: Boolean,
    private val onClick: () -> Unit,
    private val items: List<Change>,
    private val selected: Boolean,
    private val onLongClick: () -> Unit,
    private val changed: Int,
    private val variant: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        c: Composer,
        force: Int,
    ) {
        when (variant) {
            0 -> {
                // The flags always carry bit 0, so a changed value of 6 is passed as 7. force is
                // ignored.
                HeroBanner(
                    state, clickable, onClick, items,
                    selected, onLongClick, c, updateChangedFlags(changed or 1),
                )
            }

            else -> {
                HeroBanner(
                    state, clickable, onClick, items,
                    selected, onLongClick, c, updateChangedFlags(changed or 1),
                )
            }
        }
    }
}
