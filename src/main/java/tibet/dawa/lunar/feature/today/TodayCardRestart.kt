// updateChangedFlags is internal to the Compose runtime.
package tibet.dawa.lunar.feature.today

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Chooses one of five card composables by variant and draws it with the stored modifier and state;
 * the object holds no other data.
 */
internal class TodayCardRestart(
    private val modifier: Modifier,
    private val state: TodayState,
    private val variant: Int,
) {
    @Composable
    operator fun invoke() {
        // Values map in pairs: 0 and 1 draw MewaTrigramCard, 2 and 3 draw AlmanacCard, 4 and 5
        // draw PanchangaCard, and 6 alone draws UpcomingCard. Value 7 and every other value,
        // negatives included, draw LuckTailCard; for example, variant 12 draws LuckTailCard.
        when (variant) {
            0 -> {
                MewaTrigramCard(modifier, state)
            }

            1 -> {
                MewaTrigramCard(modifier, state)
            }

            2 -> {
                AlmanacCard(modifier, state)
            }

            3 -> {
                AlmanacCard(modifier, state)
            }

            4 -> {
                PanchangaCard(modifier, state)
            }

            5 -> {
                PanchangaCard(modifier, state)
            }

            6 -> {
                UpcomingCard(modifier, state)
            }

            7 -> {
                LuckTailCard(modifier, state)
            }

            else -> {
                LuckTailCard(modifier, state)
            }
        }
    }
}
