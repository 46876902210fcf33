/*
 * Trims the text and passes it to onConfirm when there is no validator, the text is empty, or
 * validate accepts it; otherwise it sets errorState.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.MutableState
import kotlin.text.trim

class ConfirmIfValid(
val validate: Function1<String, Boolean>?,
val onConfirm: (String) -> Unit,
val textState: MutableState<String>,
val errorState: MutableState<Boolean>
) : Function0<Unit> {
override fun invoke() {
    val trim = textState.value.trim()
    val validator = validate
    // Empty text skips validation entirely.
    if (validator == null || trim.length <= 0 || validator.invoke(trim)) {
        onConfirm.invoke(trim)
        return
    }
    errorState.value = true
}
}
