package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.MutableState
import kotlin.Unit

/** Send action of the feedback dialog; a blank contact is sent as null. */
class FeedbackSendLambda(
    private val state: MutableState<Any?>,
    private val state1: MutableState<Any?>,
    private val textState: MutableState<String?>,
    private val s: String,
    private val function: () -> Unit,
    private val model: UserViewModel
) : () -> Unit {

    override fun invoke() {
        // state is set and state1 cleared before the request launches. RequestResultCallback mode 0
        // reverses both on failure.
        state.value = true
        state1.value = false
        val value = textState.value as String
        // Whitespace-only contact text counts as blank. For example, "  " is sent as null.
        val contact = if (s.isBlank()) null else s
        val callback = RequestResultCallback(
            function, state, state1, 0
        )
        model.sendFeedback(contact ?: "", value, callback)
    }
}
