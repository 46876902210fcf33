/*
 * Chooses one ToolDetails composable by classId and calls it with the shared tools state and view
 * model. This lets one class serve as the content of many detail screens. Several ids lead to the
 * same detail: 1 and 2 give CarDetail, 3 and 4 BirthdayDetail, 5 and 6 GutuDetail, and 7 to 9
 * FortuneDetail.
 */
package tibet.dawa.lunar.feature.tools

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import tibet.dawa.lunar.feature.tools.ToolDetails.Companion.FlagDetail
import tibet.dawa.lunar.feature.tools.ToolDetails.Companion.CarDetail
import tibet.dawa.lunar.feature.tools.ToolDetails.Companion.BirthdayDetail
import tibet.dawa.lunar.feature.tools.ToolDetails.Companion.GutuDetail
import tibet.dawa.lunar.feature.tools.ToolDetails.Companion.FortuneDetail
import tibet.dawa.lunar.feature.tools.ToolDetails.Companion.ConvertDetail
import tibet.dawa.lunar.feature.tools.ToolDetails.Companion.BirthDateField

// Recompose callback for the detail composables that take the state and the view model.
public class StateModelToolDetail(
    private val state: ToolsState,
    private val model: ToolsViewModel,
    private val classId: Int,
) {
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> FlagDetail(state, model)
            1 -> CarDetail(state, model)
            2 -> CarDetail(state, model)
            3 -> BirthdayDetail(state, model)
            4 -> BirthdayDetail(state, model)
            5 -> GutuDetail(state, model)
            6 -> GutuDetail(state, model)
            7 -> FortuneDetail(state, model)
            8 -> FortuneDetail(state, model)
            9 -> FortuneDetail(state, model)
            10 -> ConvertDetail(state, model)
            // Id 11 draws the birth date field. Any id outside 0 to 11, including a negative one,
            // falls back to FlagDetail, the same as 0.
            11 -> BirthDateField(state, model)
            else -> FlagDetail(state, model)
        }
    }
}
