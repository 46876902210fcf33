package tibet.dawa.lunar.feature.month

class MonthScreenAddEventLambda(
    private val model: MonthViewModel,
    private val state: androidx.compose.runtime.MutableState<Boolean>,
) : Function6<String, String, Long, Long, Int, String, Unit> {
    /**
     * Saves the new event through the model, then sets the state to false to close the form.
     */
    override fun invoke(p1: String, p2: String, p3: Long, p4: Long, p5: Int, p6: String) {
        val title = p1
        val loc = p2
        val st = p3
        val et = p4
        val rm = p5
        val note = p6
        model.addEvent(title, loc, st, et, rm, note)
        state.value = false
    }
}
