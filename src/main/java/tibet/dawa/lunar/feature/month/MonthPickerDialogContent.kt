/*
 * Draws the body of a month picker: a header row with arrows that step the chosen month back or
 * forward, a year button that opens a scrollable year menu, and a grid of twelve month buttons
 * below. Every choice writes to the shared ymState, so anything reading that state sees the new
 * year-month on the next recomposition. yearMenuState opens and closes the menu, and yearListState
 * holds the year list's scroll position for the caller.
 */
package tibet.dawa.lunar.feature.month

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import java.time.YearMonth

/**
 * All state comes from the caller. prevDesc and nextDesc are accessibility labels for the arrow
 * icons, and yearRange gives the years the menu offers.
 */
internal class MonthPickerDialogContent(
    private val ymState: MutableState<YearMonth>,
    private val prevDesc: String,
    private val yearMenuState: MutableState<Boolean>,
    private val yearListState: LazyListState,
    private val yearRange: IntRange,
    private val nextDesc: String
) {
    /**
     * As a ColumnScope extension it can only be called inside a Column, where it adds one padded
     * inner Column.
     */
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier.padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // minusMonths crosses year boundaries, so stepping back from January 2024 gives
                // December 2023, and the year label follows.
                IconButton(
                    onClick = { ymState.value = ymState.value.minusMonths(1) },
                    modifier = Modifier.size(40.dp)
                ) {
                    Icon(Icons.Default.KeyboardArrowLeft, contentDescription = prevDesc)
                }
                // weight(1f) takes the width left between the two 40 dp arrows, which centers the
                // year button and anchors the menu to it.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    // This only opens the menu; a dismiss request sets the flag back to false.
                    TextButton(onClick = { yearMenuState.value = true }) {
                        Text(text = ymState.value.year.toString())
                    }
                    DropdownMenu(
                        expanded = yearMenuState.value,
                        onDismissRequest = { yearMenuState.value = false }
                    ) {
                        // The menu content scrolls, so the lazy list needs a bounded height
                        // (and a fixed size, since the menu asks its content for intrinsic sizes)
                        LazyColumn(
                            modifier = Modifier.width(144.dp).height(200.dp),
                            state = yearListState
                        ) {
                            // The item count equals the length of the list from toList, so index i
                            // always lands on a year; for 2000..2009 there are 10 items and i = 3
                            // is 2003.
                            items(yearRange.count()) { i ->
                                MonthPickerYearItem(yearRange.toList(), ymState, yearMenuState)(this, i)
                            }
                        }
                    }
                }
                // plusMonths rolls December over to January of the next year.
                IconButton(
                    onClick = { ymState.value = ymState.value.plusMonths(1) },
                    modifier = Modifier.size(40.dp)
                ) {
                    Icon(Icons.Default.KeyboardArrowRight, contentDescription = nextDesc)
                }
            }
            val monthItems = (1..12).toList()
            val fourPerRow = 4
            // Twelve months chunked by four give three rows: 1–4, 5–8 and 9–12.
            monthItems.chunked(fourPerRow).forEach { row ->
                Row(
                    modifier = Modifier.padding(bottom = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Only the month number is compared, because the grid always shows the months
                    // of the year currently in ymState.
                    row.forEach { mo ->
                        val selected = mo == ymState.value.monthValue
                        // Keeps the current year and changes only the month, so each value from 1
                        // to 12 is valid for YearMonth.of.
                        TextButton(
                            onClick = { ymState.value = YearMonth.of(ymState.value.year, mo) },
                            modifier = Modifier.weight(1f),
                            colors = if (selected) ButtonDefaults.textButtonColors(containerColor = MaterialTheme.colorScheme.primaryContainer) else ButtonDefaults.textButtonColors()
                        ) {
                            // Shows the month number rather than a name.
                            Text(text = mo.toString())
                        }
                    }
                }
            }
        }
    }
}
