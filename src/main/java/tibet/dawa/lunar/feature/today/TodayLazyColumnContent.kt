package tibet.dawa.lunar.feature.today

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope

internal class TodayLazyColumnContent(
    private val state: TodayState,
    private val expanded: Boolean,
    private val onClick: () -> Unit,
    private val days: List<String>,
    private val selected: Boolean,
    private val title: String,
    private val scope: CoroutineScope,
    private val context: Context,
    private val subtitle: String,
    private val model: TodayViewModel,
) : Function1<LazyListScope, Unit> {
    /**
     * Adds exactly two items, the hero banner first and the almanac card second. The empty
     * trailing lambda makes that banner callback do nothing here.
     */
    override fun invoke(LazyColumn: LazyListScope) {
        LazyColumn.item {
            HeroBanner(state, expanded, onClick, days, selected) {}
        }
        LazyColumn.item { AlmanacCard(Modifier, state) }
    }
}
