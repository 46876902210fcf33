/*
 * Saves a new event through the view model with the six submitted values, then sets the boolean
 * state to false.
 */
package tibet.dawa.lunar.feature.month

class MonthScreenAddEventLambda(
    private val model: MonthViewModel,
    private val state: androidx.compose.runtime.MutableState<Boolean>,
) : Function6<String, String, Long, Long, Int, String, Unit> {
    override fun invoke(title: String, loc: String, st: Long, et: Long, rm: Int, note: String) {
        model.addEvent(title, loc, st, et, rm, note)
        state.value = false
    }
}
