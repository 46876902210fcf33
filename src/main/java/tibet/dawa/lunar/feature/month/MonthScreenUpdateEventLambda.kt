package tibet.dawa.lunar.feature.month

import tibet.dawa.lunar.data.db.UserEvent

class MonthScreenUpdateEventLambda(
    private val model: MonthViewModel,
    private val event: UserEvent,
    private val state: androidx.compose.runtime.MutableState<UserEvent?>,
) : Function6<String, String, Long, Long, Int, String, Unit> {
    override fun invoke(p1: String, p2: String, p3: Long, p4: Long, p5: Int, p6: String) {
        val title = p1
        val loc = p2
        val st = p3
        val et = p4
        val rm = p5
        val note = p6
        // The id comes from the event being edited, not from the form values.
        val id = event.id
        // Clearing the state to null after saving closes the editor.
        model.updateEvent(id, title, loc, st, et, rm, note)
        state.value = null
    }
}
