package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.JobKt

class UserScreenLambda29(
    val `$vm`: UserViewModel,
    val `$showBirthDatePicker`: MutableState<Boolean>, val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                // The launch returns at once, so the field save and the picker close below run
                // before clearing finishes. Mask 3 keeps the default context and start.
                JobKt.`launch$default`(
                    `$vm`.viewModelScope, null, null,
                    `UserViewModel$clearBirthDate$1`(`$vm`, null), 3
                )
                // Only the third argument is passed (as ""); the others keep their defaults.
                UserViewModel.`saveProfileField$default`(`$vm`, null, null, "", null, null, 27)
                `$showBirthDatePicker`.value = false
            }

            else -> {
                // Clears only the registration birthday and saves nothing to the profile.
                `$vm`.updateRegBirthday(null)
                `$showBirthDatePicker`.value = false
            }
        }
    }
}
