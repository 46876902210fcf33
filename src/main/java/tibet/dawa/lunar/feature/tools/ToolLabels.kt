/*
 * Maps each ToolKey to a localized title and a drawable icon, and draws a labelled direction row.
 * The label property just delegates to toolTitle, which also accepts no key and then yields the
 * screen title. The title and icon lookups keep separate branch lists, so a new key needs an entry
 * in both.
 */
package tibet.dawa.lunar.feature.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import tibet.dawa.lunar.R
import tibet.dawa.lunar.core.calendar.Almanac
import tibet.dawa.lunar.designsystem.pickBoEn

// Tools screen pieces that other tabs' cards use too.

@Composable
fun DirectionRow(label: String, d: Almanac.Direction) {
    // SpaceBetween on a full-width Row pins the label to the start edge and the direction text to
    // the end edge.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, style = MaterialTheme.typography.bodyMedium)
        // Both the bo and en forms of the direction go to pickBoEn, and the chosen text is set
        // semibold to stand apart from its label.
        Text(pickBoEn(d.bo, d.en), fontWeight = FontWeight.SemiBold)
    }
}

/** A tool's title, from its string resource. */
val ToolKey.label: String @Composable get() = toolTitle(this)

/** A tool's grid icon. */
val ToolKey.iconRes: Int get() = when (this) {
    // With no else branch, this when must cover every ToolKey, so a new key fails to compile until
    // it gets an icon here.
    ToolKey.LOSAR -> R.drawable.ic_tool_losar
    ToolKey.BIRTHDAY -> R.drawable.ic_tool_birthday
    ToolKey.FORTUNE -> R.drawable.ic_tool_fortune
    ToolKey.DIRECTION -> R.drawable.ic_tool_direction
    ToolKey.CAR -> R.drawable.ic_tool_car
    ToolKey.FLAG -> R.drawable.ic_tool_flag
    ToolKey.TRAVEL -> R.drawable.ic_tool_travel
    ToolKey.CONVERT -> R.drawable.ic_tool_convert
    ToolKey.GUTU -> R.drawable.ic_tool_gutu
    ToolKey.SAKA -> R.drawable.ic_tool_saka
    ToolKey.LAMP -> R.drawable.ic_tool_lamp
    ToolKey.HAIRCUT -> R.drawable.ic_tool_haircut
}

/**
 * Composable because stringResource resolves against the current composition's resources, so
 * titles can only be read during composition.
 */
@Composable
fun toolTitle(key: ToolKey?): String = when (key) {
    ToolKey.LOSAR -> stringResource(R.string.tool_losar)
    ToolKey.BIRTHDAY -> stringResource(R.string.tool_birthday)
    ToolKey.FORTUNE -> stringResource(R.string.tool_fortune)
    ToolKey.DIRECTION -> stringResource(R.string.tool_direction)
    ToolKey.CAR -> stringResource(R.string.tool_car)
    ToolKey.FLAG -> stringResource(R.string.tool_flag)
    ToolKey.TRAVEL -> stringResource(R.string.tool_travel)
    ToolKey.CONVERT -> stringResource(R.string.tool_convert)
    ToolKey.GUTU -> stringResource(R.string.tool_gutu)
    ToolKey.SAKA -> stringResource(R.string.tool_saka)
    ToolKey.LAMP -> stringResource(R.string.tool_lamp)
    ToolKey.HAIRCUT -> stringResource(R.string.tool_haircut)
    // With no open tool, the top bar shows the screen title.
    null -> stringResource(R.string.tools_title)
}
