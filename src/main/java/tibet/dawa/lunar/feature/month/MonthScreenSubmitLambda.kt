/*
 * Collects the event form's states into one call of the six-argument submit callback, the same
 * shape that the add and update event lambdas take.
 */
package tibet.dawa.lunar.feature.month

import tibet.dawa.lunar.data.repo.ReminderOffset

class MonthScreenSubmitLambda(
    private val onSubmit: Function6<String, String, Long, Long, Int, String, Unit>,
    private val titleState: androidx.compose.runtime.MutableState<String>,
    private val locationState: androidx.compose.runtime.MutableState<String>,
    private val startState: androidx.compose.runtime.MutableState<Long>,
    private val endState: androidx.compose.runtime.MutableState<Long>,
    private val reminderEnabled: androidx.compose.runtime.MutableState<Boolean>,
    private val reminderOffset: androidx.compose.runtime.MutableState<ReminderOffset>,
    private val noteState: androidx.compose.runtime.MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Title, location and note are trimmed and times pass unchanged; the reminder is the
        // offset's minutes when enabled, else -1, so a 15-minute offset sends 15 or -1.
        onSubmit.invoke(
            titleState.value.trim(),
            locationState.value.trim(),
            startState.value,
            endState.value,
            if (reminderEnabled.value) reminderOffset.value.minutes else -1,
            noteState.value.trim(),
        )
    }
}
