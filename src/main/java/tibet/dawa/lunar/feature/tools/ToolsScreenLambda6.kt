package tibet.dawa.lunar.feature.tools

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags

// Recompose callback for the detail composables that take the state and the view model.
public class ToolsScreenLambda6(
    private val state: ToolsState,
    private val model: ToolsViewModel,
    private val flags: Int,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val impl = composer as ComposerImpl
        when (classId) {
            // Several ids map to the same composable. Any id outside 0 to 11 falls back to
            // FlagDetail, the same as 0. `flags or 1` forces recomposition as in the other
            // callbacks.
            0 -> FlagDetail(state, model, impl, updateChangedFlags(flags or 1))
            1 -> CarDetail(state, model, impl, updateChangedFlags(flags or 1))
            2 -> CarDetail(state, model, impl, updateChangedFlags(flags or 1))
            3 -> BirthdayDetail(state, model, impl, updateChangedFlags(flags or 1))
            4 -> BirthdayDetail(state, model, impl, updateChangedFlags(flags or 1))
            5 -> GutuDetail(state, model, impl, updateChangedFlags(flags or 1))
            6 -> GutuDetail(state, model, impl, updateChangedFlags(flags or 1))
            7 -> FortuneDetail(state, model, impl, updateChangedFlags(flags or 1))
            8 -> FortuneDetail(state, model, impl, updateChangedFlags(flags or 1))
            9 -> FortuneDetail(state, model, impl, updateChangedFlags(flags or 1))
            10 -> ConvertDetail(state, model, impl, updateChangedFlags(flags or 1))
            // Id 11 recomposes only the birth date field, not a whole detail.
            11 -> BirthDateField(state, model, impl, updateChangedFlags(flags or 1))
            else -> FlagDetail(state, model, impl, updateChangedFlags(flags or 1))
        }
    }
}
