/*
 * Builds the rows of one wheel-picker column inside a LazyListScope. Each string becomes a
 * full-width 40dp row, and the row whose index equals the selected state is emphasised. Tapping a
 * row scrolls the shared list state to that row through the given coroutine scope.
 */
package tibet.dawa.lunar.feature.month

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class WheelColumnContent(
    private val state: LazyListState,
    private val selected: State<Int>,
    private val items: List<String>,
    private val scope: CoroutineScope,
) : (LazyListScope) -> Unit {
    /**
     * Adds one item per string, so item indices line up with indices into items and with the
     * selected value.
     */
    override operator fun invoke(listScope: LazyListScope) {
        listScope.items(
            count = items.size,
            itemContent = { index ->
                val text = items[index]
                val isCenter = index == selected.value
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .clickable {
                            // The click handler cannot suspend, so the scroll is launched in the
                            // supplied scope; animateScrollToItem makes the tapped row the first
                            // visible item.
                            scope.launch {
                                state.animateScrollToItem(index)
                            }
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    val typo = MaterialTheme.typography
                    val color = MaterialTheme.colorScheme
                    // The selected row uses headlineSmall in primary colour, and the others use
                    // bodyLarge in outline colour.
                    Text(
                        text = text,
                        style = if (isCenter) typo.headlineSmall else typo.bodyLarge,
                        color = if (isCenter) color.primary else color.outline,
                    )
                }
            },
        )
    }
}
