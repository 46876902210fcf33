/*
 * Draws the travel detail for classId 0 and the haircut detail for any other id. Neither detail
 * takes arguments.
 */
package tibet.dawa.lunar.feature.tools

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import tibet.dawa.lunar.feature.tools.ToolDetails.Companion.TravelDetail
import tibet.dawa.lunar.feature.tools.ToolDetails.Companion.HaircutDetail

// Recompose callback for the travel and haircut details.
public class TodayToolDetail(
    private val classId: Int,
) {
    @Composable
    operator fun invoke() {
        // An unexpected or negative id still reaches HaircutDetail through the else branch.
        when (classId) {
            0 -> TravelDetail()
            else -> HaircutDetail()
        }
    }
}
