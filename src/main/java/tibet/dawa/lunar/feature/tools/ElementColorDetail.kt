package tibet.dawa.lunar.feature.tools

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import tibet.dawa.lunar.R
import tibet.dawa.lunar.core.model.Element
import tibet.dawa.lunar.core.model.TibetanDate
import tibet.dawa.lunar.core.tools.ElementColors
import tibet.dawa.lunar.designsystem.ColorDotLabel
import tibet.dawa.lunar.designsystem.pickBoEn

// Colour cards of the car tool: classId 0 shows lucky and avoided colours,
// any other the lungta colour followed by a row of the flag colours.
public class ElementColorDetail(
    private val birth: TibetanDate,
    private val classId: Int,
) {
    @Composable
    operator fun invoke() {
        val date = this.birth
        when (classId) {
            0 -> {
                Text(stringResource(R.string.tools_lucky_colors), style = MaterialTheme.typography.titleMedium)
                // Draws one dot per lucky colour, in the order luckyColors returns them. The
                // replace group keeps the slot table consistent when the count changes between
                // passes.
                for (lucky in ElementColors.luckyColors(date.element)) {
                    ColorDotLabel(lucky.argb, pickBoEn(lucky.bo, lucky.en))
                }
                // This heading uses the secondary colour to set it apart from the lucky list
                // above.
                Text(stringResource(R.string.tools_avoid_color), color = MaterialTheme.colorScheme.secondary, style = MaterialTheme.typography.titleMedium)
                // The colour to avoid is that of the element two places before the birth element.
                val avoid = ElementColors.of(Element.Companion.fromIndex(date.element.ordinal - 2))
                ColorDotLabel(avoid.argb, pickBoEn(avoid.bo, avoid.en))
            }
            else -> {
                // The same element colour supplies both the dot and the text argument below.
                val info = ElementColors.of(date.element)
                ColorDotLabel(info.argb, pickBoEn(info.bo, info.en))
                Text(stringResource(R.string.tools_lungta_color, pickBoEn(info.bo, info.en)), Modifier.padding(top = 6.dp), style = MaterialTheme.typography.titleMedium)
                // Row node spaced by 8.dp with one dot per flag colour.
                // Nodes can only be emitted through a UI applier. Otherwise invalidApplier
                // throws.
                // The node is created only while inserting. On recomposition the existing node
                // is reused.
                // The key hash is written only on insert or when it differs from the
                // remembered value. This saves a node update on each unchanged pass.
                Row(Modifier.padding(top = 6.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    for (flag in ElementColors.FLAG_SET) {
                        // Flag dots take an empty label, so only the colours show.
                        ColorDotLabel(flag.argb, "")
                    }
                    // end(true) closes the node opened by startReusableNode. It must come after
                    // the inner group's end(false).
                }
            }
        }
    }
}
