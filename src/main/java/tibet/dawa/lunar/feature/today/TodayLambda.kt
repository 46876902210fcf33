package tibet.dawa.lunar.feature.today

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import tibet.dawa.lunar.R

// Bodies of the Today screen's composable slots, selected by classId
class TodayLambda(private val classId: Int) {
    @Composable
    operator fun invoke() {
        // Ids 0 to 3 each pick their own branch; 4 and any other id fall through to the last
        // branch.
        when(classId) {
            0 -> {
                // Filled.Share icon
                // Content description comes from a string resource for localized accessibility
                // text; the color follows the theme's onSurface.
                Icon(
                    Icons.Filled.Share,
                    stringResource(R.string.today_share),
                    tint = MaterialTheme.colorScheme.onSurface,
                )
            }
            1 -> {
                // Heading style is the current theme's titleLarge, read from the composition
                // at draw time.
                Text(stringResource(R.string.today_panchanga), style = MaterialTheme.typography.titleLarge)
            }
            2 -> {
                Text(stringResource(R.string.today_mewa_trigram), style = MaterialTheme.typography.titleLarge)
            }
            3 -> {
                Text(stringResource(R.string.today_upcoming), style = MaterialTheme.typography.titleLarge)
            }
            else -> {
                // Id 4 and any unlisted id show this heading.
                Text(stringResource(R.string.today_gutu_today), style = MaterialTheme.typography.titleLarge)
            }
        }
    }
}
