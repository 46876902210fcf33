/*
 * Draws the back-to-today icon and switches its tint between white and the theme's onSurface color
 * by awayFromToday.
 */
package tibet.dawa.lunar.feature.today

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Today
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import tibet.dawa.lunar.R

/** "Back to today" icon; white while a day other than today is shown. */
@Composable
internal fun BackToTodayIcon(awayFromToday: Boolean) {
    Icon(
        Icons.Filled.Today,
        contentDescription = stringResource(R.string.today_back_to_today),
        tint = if (awayFromToday) Color.White else MaterialTheme.colorScheme.onSurface,
    )
}
