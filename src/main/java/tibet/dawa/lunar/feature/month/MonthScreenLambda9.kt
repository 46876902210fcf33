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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import tibet.dawa.lunar.R

/**
 * Content slot for a row: the day-detail label, a 4 dp gap, then a right arrow.
 */
internal object MonthScreenLambda9 {

    @Composable
    operator fun invoke(rowScope: RowScope) {
            // 整寬的 Row 節點：標籤文字、間距、右箭頭
            val vertical = Alignment.Companion.CenterVertically
            Row(
                Modifier.fillMaxWidth(),
                Arrangement.Start,
                vertical,
            ) {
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
            }
    }
}
