/*
 * Shows the body text for one tool section, reading only ToolsState. The lamp and saka bodies both
 * show a description and then, when the state has a date for this year, that date after the shared
 * this-year label in the primary color. The saka body also ends with a merit note.
 */
package tibet.dawa.lunar.feature.tools

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import tibet.dawa.lunar.R

// index picks the body: 0 lamp day, 1 birth-date notice, otherwise saka dawa.
@Composable
internal fun ToolsStateText(
    state: ToolsState,
    index: Int,
) {
    when (index) {
        0 -> {
            Text(stringResource(R.string.tools_lamp_desc))
            if (state.lampDateThisYear != null) { val thisYear = stringResource(R.string.tools_this_year_prefix) + state.lampDateThisYear; Text(text = thisYear, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleMedium) }
        }
        1 -> {
            // Nothing is shown once a birth date is parsed. Without one, blank input asks the user
            // to set a birth date first and any other input reports an invalid date.
            if (state.birth == null) Text(stringResource(if (state.birthInput.isBlank()) R.string.tools_set_birth_first else R.string.tools_invalid_date))
        }
        else -> {
            Text(stringResource(R.string.tools_saka_desc))
            if (state.sakaDateThisYear != null) { val thisYear = stringResource(R.string.tools_this_year_prefix) + state.sakaDateThisYear; Text(text = thisYear, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleMedium) }
            Text(
                text = stringResource(R.string.tools_saka_merit),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
