// updateChangedFlags is internal to the Compose runtime.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tibet.dawa.lunar.feature.today

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Calls one card composable picked by variant, passing it the stored modifier, state and flags.
 */
internal class TodayCardLambda(
    private val modifier: Modifier,
    private val state: TodayState,
    private val changed: Int,
    private val variant: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        c: Composer,
        force: Int,
    ) {
        // Variants share cards in pairs: 0 and 1 give the trigram card, 2 and 3 almanac, 4 and 5
        // panchanga, 6 upcoming. 7, and any other value including negatives, gives LuckTailCard.
        when (variant) {
            0 -> {
                // Bit 0 is always set on the stored flags. The incoming force value is never read.
                MewaTrigramCard(modifier, state, c, updateChangedFlags(changed or 1))
            }

            1 -> {
                MewaTrigramCard(modifier, state, c, updateChangedFlags(changed or 1))
            }

            2 -> {
                AlmanacCard(modifier, state, c, updateChangedFlags(changed or 1))
            }

            3 -> {
                AlmanacCard(modifier, state, c, updateChangedFlags(changed or 1))
            }

            4 -> {
                PanchangaCard(modifier, state, c, updateChangedFlags(changed or 1))
            }

            5 -> {
                PanchangaCard(modifier, state, c, updateChangedFlags(changed or 1))
            }

            6 -> {
                UpcomingCard(modifier, state, c, updateChangedFlags(changed or 1))
            }

            7 -> {
                LuckTailCard(modifier, state, c, updateChangedFlags(changed or 1))
            }

            else -> {
                LuckTailCard(modifier, state, c, updateChangedFlags(changed or 1))
            }
        }
    }
}
