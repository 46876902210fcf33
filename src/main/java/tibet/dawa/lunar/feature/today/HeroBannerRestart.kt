// updateChangedFlags is internal to the Compose runtime.
package tibet.dawa.lunar.feature.today

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Captures the six arguments HeroBanner takes, plus a variant selector, and repeats that
 * HeroBanner call each time the object is invoked from a composable context.
 */
internal class HeroBannerRestart(
    private val state: TodayState,
    private val voicePlaying: Boolean,
    private val onVoice: () -> Unit,
    private val sceneries: List<String>,
    private val sceneryEnabled: Boolean,
    private val onShare: () -> Unit,
    private val variant: Int,
) {
    @Composable
    operator fun invoke() {
        // Both branches pass the same arguments in the same order, so the drawn banner does not
        // depend on variant.
        when (variant) {
            0 -> {
                HeroBanner(
                    state, voicePlaying, onVoice, sceneries,
                    sceneryEnabled, onShare,
                )
            }

            else -> {
                HeroBanner(
                    state, voicePlaying, onVoice, sceneries,
                    sceneryEnabled, onShare,
                )
            }
        }
    }
}
