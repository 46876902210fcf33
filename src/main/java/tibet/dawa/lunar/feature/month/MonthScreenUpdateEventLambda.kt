/*
 * Applies the submitted values to the captured event through the view model, keeping its id, then
 * sets the state to null.
 */
package tibet.dawa.lunar.feature.month

import tibet.dawa.lunar.data.db.UserEvent

class MonthScreenUpdateEventLambda(
    private val model: MonthViewModel,
    private val event: UserEvent,
    private val state: androidx.compose.runtime.MutableState<UserEvent?>,
) : Function6<String, String, Long, Long, Int, String, Unit> {
    override fun invoke(title: String, loc: String, st: Long, et: Long, rm: Int, note: String) {
        val id = event.id
        model.updateEvent(id, title, loc, st, et, rm, note)
        state.value = null
    }
}
