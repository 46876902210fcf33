package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.MutableState
import kotlin.Unit

/** Send action of the feedback dialog; a blank contact is sent as null. */
class FeedbackSendAction(
    private val sendingState: MutableState<Any?>,
    private val failedState: MutableState<Any?>,
    private val textState: MutableState<String?>,
    private val contactText: String,
    private val onSent: () -> Unit,
    private val model: UserViewModel
) : () -> Unit {

    override fun invoke() {
        // sendingState is set and failedState cleared before the request launches. RequestResultCallback mode 0
        // reverses both on failure.
        sendingState.value = true
        failedState.value = false
        val value = textState.value as String
        // Whitespace-only contact text counts as blank. For example, "  " is sent as null.
        val contact = if (contactText.isBlank()) null else contactText
        val callback = RequestResultCallback(
            onSent, sendingState, failedState, 0
        )
        model.sendFeedback(contact ?: "", value, callback)
    }
}
