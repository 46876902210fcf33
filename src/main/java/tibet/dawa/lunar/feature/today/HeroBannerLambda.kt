package tibet.dawa.lunar.feature.today

import androidx.compose.runtime.Composable

/**
 * Stores HeroBanner's arguments so the call can be made later. Both variant
 * branches pass identical arguments, so variant never changes the result.
 */
internal class HeroBannerLambda(
    private val state: TodayState,
    private val clickable: Boolean,
    private val onClick: () -> Unit,
    private val items: List<String>,
    private val selected: Boolean,
    private val onLongClick: () -> Unit,
    private val variant: Int,
) {
    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> {
                HeroBanner(
                    state, clickable, onClick, items,
                    selected, onLongClick,
                )
            }

            else -> {
                HeroBanner(
                    state, clickable, onClick, items,
                    selected, onLongClick,
                )
            }
        }
    }
}
