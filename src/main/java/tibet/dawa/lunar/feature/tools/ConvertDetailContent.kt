/*
 * Renders the two date-conversion panels of the tools screen from ToolsState and sends every edit
 * to ToolsViewModel. The first panel has one text field whose text goes to updateConvertInput, and
 * it shows a converted Tibetan date once the state holds one. The second panel has year, month and
 * day fields whose edits go through ConvertDetailFieldLambda, and it prints the Gregorian result
 * when present. Neither composable converts anything itself: results only appear in a later state.
 */
package tibet.dawa.lunar.feature.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import java.time.format.DateTimeFormatter

import tibet.dawa.lunar.R
import tibet.dawa.lunar.core.model.TibetanNumerals
import tibet.dawa.lunar.designsystem.pickBoEn

@Composable
internal fun ConvertDetailContent(
    state: ToolsState,
    vm: ToolsViewModel,
) {
    OutlinedTextField(
        value = state.convertInput,
        onValueChange = vm::updateConvertInput,
        isError = state.convertError,
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
    if (state.convertedTibetan != null) {
        val ct = state.convertedTibetan
        // Each value passes a Tibetan and an English form to pickBoEn, and the four results fill
        // the tools_convert_date format in the order element, zodiac, month, day.
        Text(
            text = stringResource(
                R.string.tools_convert_date,
                pickBoEn(ct.element.tibetan, ct.element.english),
                pickBoEn(ct.zodiac.tibetan, ct.zodiac.english),
                pickBoEn(ct.monthLabelTibetan(), ct.month.toString()),
                pickBoEn(TibetanNumerals.toTibetan(ct.day), ct.day.toString()),
            ),
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(top = 8.dp),
        )
    }
}

@Composable
internal fun ConvertTibetanDetailContent(
    state: ToolsState,
    vm: ToolsViewModel,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The lambdas are keyed on state as well as vm, so a new one is built whenever the state
        // changes. Without that key, an edit would resend the year, month or day captured from an
        // older state and undo later edits to the other fields.
        OutlinedTextField(
            value = state.tibetanYearInput,
            onValueChange = remember(vm, state) { ConvertDetailFieldLambda(state, vm, 0) },
            label = ToolsScreenSlots.yearLabel,
            singleLine = true,
            modifier = Modifier.weight(1f),
        )
        OutlinedTextField(
            value = state.tibetanMonthInput,
            onValueChange = remember(vm, state) { ConvertDetailFieldLambda(state, vm, 1) },
            label = ToolsScreenSlots.monthLabel,
            singleLine = true,
            modifier = Modifier.weight(1f),
        )
        OutlinedTextField(
            value = state.tibetanDayInput,
            onValueChange = remember(vm, state) { ConvertDetailFieldLambda(state, vm, 2) },
            label = ToolsScreenSlots.dayLabel,
            singleLine = true,
            modifier = Modifier.weight(1f),
        )
    }
    // Copied to a local so the null check and the formatting read the same value; ISO_LOCAL_DATE
    // prints it as year-month-day.
    val gregorian = state.convertedGregorian
    if (gregorian != null) {
        Text(
            text = gregorian.format(DateTimeFormatter.ISO_LOCAL_DATE),
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(top = 8.dp),
        )
    }
}
