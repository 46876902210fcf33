package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.MutableState
import kotlin.Unit
import tibet.dawa.lunar.R

/**
 * Result callback of sending feedback (mode 0) and of resetting the password (mode 1).
 */
class FeedbackResultLambda(
    private val function: () -> Unit,
    private val state: MutableState<Any?>,
    private val state1: MutableState<Any?>,
    private val mode: Int
) : (Boolean) -> Unit {

    override fun invoke(booleanValue: Boolean) {
        // On success only function runs and state is left as it is. On failure state is set to
        // false and state1 to true.
        if (mode == 0) {
            if (booleanValue) {
                function()
            } else {
                state.value = false
                state1.value = true
            }
        } else {
            // state is cleared on both outcomes. On failure state1 holds a string resource id, not
            // text.
            state.value = false
            if (booleanValue) {
                function()
            } else {
                state1.value = R.string.user_reset_failed
            }
        }
    }
}
