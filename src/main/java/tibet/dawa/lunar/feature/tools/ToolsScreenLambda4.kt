package tibet.dawa.lunar.feature.tools

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags

// Recompose callback for the detail composables that only take the state.
public class ToolsScreenLambda4(
    private val state: ToolsState,
    private val flags: Int,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val impl = composer as ComposerImpl
        when (classId) {
            // Setting bit 0 with `flags or 1` forces the detail to recompose instead of skipping.
            // updateChangedFlags then adjusts the remaining change bits before they are passed on.
            0 -> DirectionDetail(state, impl, updateChangedFlags(flags or 1))
            1 -> LampDetail(state, impl, updateChangedFlags(flags or 1))
            2 -> LosarDetail(state, impl, updateChangedFlags(flags or 1))
            // Ids 2 and 3 both give LosarDetail, and 0 and 4 both give DirectionDetail. Any id
            // outside 0 to 4 falls through to SakaDetail.
            3 -> LosarDetail(state, impl, updateChangedFlags(flags or 1))
            4 -> DirectionDetail(state, impl, updateChangedFlags(flags or 1))
            else -> SakaDetail(state, impl, updateChangedFlags(flags or 1))
        }
    }
}
