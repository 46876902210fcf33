/*
 * Shows label as text: classId 0 looks it up as a string resource id; any other classId prints the
 * number itself.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

class ResOrNumberText(
val label: Int,
val classId: Int
) {
@Composable
operator fun invoke() {
    when (classId) {
        0 -> {
            Text(text = stringResource(id = label))
        }
        else -> {
            Text(text = label.toString())
        }
    }
}
}
