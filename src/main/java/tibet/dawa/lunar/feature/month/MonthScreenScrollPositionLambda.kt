/*
 * Reports the index of the first visible item in a lazy list; every kind value returns that same
 * index.
 */
package tibet.dawa.lunar.feature.month

class MonthScreenScrollPositionLambda(
    private val listState: androidx.compose.foundation.lazy.LazyListState,
    private val kind: Int,
) : Function0<Int> {
    override fun invoke(): Int =
        when (kind) {
            0 -> listState.firstVisibleItemIndex
            1 -> listState.firstVisibleItemIndex
            else -> listState.firstVisibleItemIndex
        }
}
