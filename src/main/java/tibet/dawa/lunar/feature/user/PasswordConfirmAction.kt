/*
 * Runs the confirm step of a password dialog as a no-argument function, and the secondary
 * constructor used picks the mode. Mode 0 reads two strings from state and state1 and passes them
 * to changePassword. Mode 1 sets state to true and clears state1. It then either fetches the
 * security question while state2 is null or resets the password once state2 holds a value.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.MutableState
import kotlin.Unit

/**
 * Confirm actions of the password dialogs: mode 0 changes the password,
 * mode 1 fetches the security question or, once it is known, resets the password.
 */
class PasswordConfirmAction private constructor(
    private val model: UserViewModel,
    private val state: MutableState<Any?>,
    private val state1: MutableState<Any?>,
    private val function: () -> Unit,
    private val state2: MutableState<Any?>,
    private val mode: Int
) : () -> Unit {

    /**
     * Taking state2 before function selects mode 1, and the two public constructors differ only in
     * this parameter order.
     */
    constructor(
        model: UserViewModel,
        state: MutableState<Any?>,
        state1: MutableState<Any?>,
        state2: MutableState<Any?>,
        function: () -> Unit
    ) : this(model, state, state1, function, state2, 1)

    /**
     * Taking function before state2 selects mode 0.
     */
    constructor(
        model: UserViewModel,
        state: MutableState<Any?>,
        state1: MutableState<Any?>,
        function: () -> Unit,
        state2: MutableState<Any?>
    ) : this(model, state, state1, function, state2, 0)

    override fun invoke() {
        if (mode == 0) {
            val value = state.value as String
            val value2 = state1.value as String
            // Success dismisses; failure leaves a non-null error in state2.
            val lambda = { ok: Boolean -> if (ok) { function() } else { state2.value = "failed" } }
            model.changePassword(value, value2, lambda)
        } else {
            state.value = true
            state1.value = null
            val value3 = state2.value
            // A null state2 sends the first confirm to fetchSecQuestion, and a later confirm with
            // state2 filled goes to resetPassword.
            if (value3 == null) {
                val lambda2 = StateValueCallback(
                    state, state2, state1
                )
                model.fetchSecQuestion(lambda2)
            } else {
                val lambda3 = RequestResultCallback(
                    function, state, state1, 1
                )
                model.resetPassword(lambda3)
            }
        }
    }
}
