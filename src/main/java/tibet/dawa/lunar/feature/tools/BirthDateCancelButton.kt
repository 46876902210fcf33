package tibet.dawa.lunar.feature.tools

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import tibet.dawa.lunar.feature.user.DialogButtonLabel
import tibet.dawa.lunar.feature.user.SetOrStepState
import tibet.dawa.lunar.feature.user.SetOrToggleState

// Cancel button of the birth date picker dialog; the click callback is remembered once.
public class BirthDateCancelButton(
    private val showPicker: MutableState<Boolean>,
    private val cancelLabel: String,
    private val classId: Int,
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
            // Skips only when the low two change bits equal 2 and the composer allows
            // skipping. Otherwise the button is emitted again.
            // The replace group closes before TextButton, so it wraps only the remembered
            // slot.
        when (classId) {
            0 -> {
                // The click callback is built only when the slot still holds Composer.Empty,
                // which is on first composition. Later passes reuse the same instance, holding
                // the showPicker captured then.
                val remembered = remember { SetOrStepState(17, showPicker as MutableState<Any?>) }
                // The label is its own remembered composable lambda that shows cancelLabel.
                TextButton(remembered) { DialogButtonLabel(cancelLabel, 6)(this) }
            }
            else -> {
                val remembered = remember { SetOrToggleState(19, showPicker as MutableState<Any?>) }
                val function = remembered as () -> Unit
                TextButton(function) { DialogButtonLabel(cancelLabel, 15)(this) }
            }
        }
    }
}
