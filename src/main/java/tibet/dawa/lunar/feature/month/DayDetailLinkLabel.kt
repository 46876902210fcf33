package tibet.dawa.lunar.feature.month

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.BundleCompat
import androidx.work.WorkManager
import tibet.dawa.lunar.R

/**
 * Content slot for a row: the day-detail label, a 4 dp gap, then a right arrow.
 */
internal object DayDetailLinkLabel {

    @Composable
    operator fun invoke(rowScope: RowScope) {
        // Previous row is reused only when the masked bits equal exactly 16 and the composer is
        // skipping; any other combination emits it again.
        // Hash, locals and modifier are taken before the node starts and written onto it
        // below.
        // Rows only compose into a ui-node applier; any other applier stops here with
        // invalidApplier, or a NullPointerException if that returns.
        // A node is created only while inserting; on recomposition the existing node is
        // reused.
        // The key hash is written on insert or when it differs from the remembered value, so
        // an unchanged hash costs no write.
            // 整寬的 Row 節點：標籤文字、間距、右箭頭
            val vertical = Alignment.Companion.CenterVertically
            Row(
                Modifier.fillMaxWidth(),
                Arrangement.Start,
                vertical,
            ) {
            // Mask 65534 defaults every parameter from modifier to onTextLayout; only the text and
            // labelLarge style are set.
            Text(
                stringResource(R.string.month_view_day_detail),
                style = MaterialTheme.typography.labelLarge,
            )
            Spacer(Modifier.width(4.dp))
            // Null description, since the label beside it already names the action.
            Icon(
                Icons.Filled.KeyboardArrowRight,
                null,
            )
            // Closes the node group opened by startReusableNode; the two must stay paired.
            }
    }
}
