package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.MutableState
import kotlin.Unit
import tibet.dawa.lunar.R

/**
 * Result callback of sending feedback (mode 0) and of resetting the password (mode 1).
 */
class RequestResultCallback(
    private val onSuccess: () -> Unit,
    private val busyState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val mode: Int
) : (Boolean) -> Unit {

    override fun invoke(ok: Boolean) {
        // On success only onSuccess runs and busyState is left as it is. On failure busyState is set to
        // false and errorState to true.
        if (mode == 0) {
            if (ok) {
                onSuccess()
            } else {
                busyState.value = false
                errorState.value = true
            }
        } else {
            // busyState is cleared on both outcomes. On failure errorState holds a string resource id, not
            // text.
            busyState.value = false
            if (ok) {
                onSuccess()
            } else {
                errorState.value = R.string.user_reset_failed
            }
        }
    }
}
