/*
 * Fills a lazy list with exactly two items: first a hero banner built from the stored state, voice
 * and scenery values, then an almanac card drawn with a plain Modifier.
 */
package tibet.dawa.lunar.feature.today

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope

internal class TodayLazyColumnContent(
    private val state: TodayState,
    private val voicePlaying: Boolean,
    private val onVoice: () -> Unit,
    private val sceneries: List<String>,
    private val sceneryEnabled: Boolean,
    private val title: String,
    private val scope: CoroutineScope,
    private val context: Context,
    private val subtitle: String,
    private val model: TodayViewModel,
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        listScope.item {
            // The empty trailing lambda fills HeroBanner's sixth parameter, the share callback, so
            // the share action in this banner has no effect.
            HeroBanner(state, voicePlaying, onVoice, sceneries, sceneryEnabled) {}
        }
        listScope.item { AlmanacCard(Modifier, state) }
    }
}
