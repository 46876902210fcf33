/*
 * Turns an edit in any one of the three Tibetan date fields into one updateTibetanInputs call. The
 * call carries the new text for that field and the other two values as the captured state holds
 * them.
 */
package tibet.dawa.lunar.feature.tools

// index picks the edited field: 0 year, 1 month, otherwise day.
internal class ConvertDetailFieldLambda(
    private val state: ToolsState,
    private val vm: ToolsViewModel,
    private val index: Int,
) : (String) -> Unit {
    override fun invoke(text: String) {
        when (index) { 0 -> vm.updateTibetanInputs(text, state.tibetanMonthInput, state.tibetanDayInput); 1 -> vm.updateTibetanInputs(state.tibetanYearInput, text, state.tibetanDayInput); else -> vm.updateTibetanInputs(state.tibetanYearInput, state.tibetanMonthInput, text) }
    }
}
