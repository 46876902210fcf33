/*
 * Renders one entry of a lazy year dropdown, showing the indexed year from items in Tibetan
 * numerals or digits. A tap runs a YearPickAction built from that year and the two shared states
 * for the draft YearMonth and the menu flag.
 */
package tibet.dawa.lunar.feature.month

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import java.time.YearMonth
import tibet.dawa.lunar.core.model.TibetanNumerals
import tibet.dawa.lunar.designsystem.pickBoEn

class MonthPickerYearItem(
    private val items: List<Int>,
    private val ymDelegate: MutableState<YearMonth>,
    private val yearMenuDelegate: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val y = items[index]
        DropdownMenuItem(
            text = {
                Text(
                    pickBoEn(
                        TibetanNumerals.toTibetan(y),
                        y.toString(),
                    ),
                )
            },
            onClick =
                remember(y) {
                    // The action is remembered per year. The two states are fixed for each
                    // instance, so only y keys it.
                    YearPickAction(y, ymDelegate, yearMenuDelegate)
                },
        )
    }
}
