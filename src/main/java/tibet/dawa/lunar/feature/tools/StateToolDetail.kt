/*
 * Chooses by classId one of the detail composables that need only the tools state, and draws it
 * with that state.
 */
package tibet.dawa.lunar.feature.tools

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import tibet.dawa.lunar.feature.tools.ToolDetails.Companion.DirectionDetail
import tibet.dawa.lunar.feature.tools.ToolDetails.Companion.LampDetail
import tibet.dawa.lunar.feature.tools.ToolDetails.Companion.LosarDetail
import tibet.dawa.lunar.feature.tools.ToolDetails.Companion.SakaDetail

// Recompose callback for the detail composables that only take the state.
public class StateToolDetail(
    private val state: ToolsState,
    private val classId: Int,
) {
    @Composable
    operator fun invoke() {
        // Ids 0 and 4 both give DirectionDetail, and 2 and 3 both give LosarDetail. Id 1 gives
        // LampDetail, and every other id, negatives included, gives SakaDetail.
        when (classId) {
            0 -> DirectionDetail(state)
            1 -> LampDetail(state)
            2 -> LosarDetail(state)
            3 -> LosarDetail(state)
            4 -> DirectionDetail(state)
            else -> SakaDetail(state)
        }
    }
}
