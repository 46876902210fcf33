package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope

class ClearBirthDateAndClose(
    val vm: UserViewModel,
    val showBirthDatePicker: MutableState<Boolean>, val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        // before clearing finishes. Mask 3 keeps the default context and start.
        // Only the third argument is passed (as ""); the others keep their defaults.
        when (kind) {
            0 -> {
                // The launch returns at once, so the field save and the picker close below run
                // before clearing finishes.
                vm.clearBirthDate()
                // Only the birthday is passed (as ""); the others keep their defaults.
                vm.saveProfileField(birthday = "")
                showBirthDatePicker.value = false
            }

            else -> {
                // Clears only the registration birthday and saves nothing to the profile.
                vm.updateRegBirthday(null)
                showBirthDatePicker.value = false
            }
        }
    }
}
