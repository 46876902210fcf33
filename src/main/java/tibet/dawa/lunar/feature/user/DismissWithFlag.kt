package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.MutableState

/** Runs the callback, either after clearing the flag or only while the flag is unset. */
internal class DismissWithFlag(
    private val function: () -> Unit,
    private val state: MutableState<Boolean>,
    private val classId: Int
) : () -> Unit {
    /**
     * Every other classId clears the flag before running the callback.
     */
    override fun invoke() {
        when (classId) {
            0 -> {
                state.value = false
                function()
            }
            // Case 1 leaves the flag as it is and skips the callback entirely while the flag is
            // set.
            1 -> if (!state.value) {
                function()
            }
            else -> {
                state.value = false
                function()
            }
        }
    }
}
