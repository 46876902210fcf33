/*
 * Takes a picked value, casts it by classId to an Int avatar index or a String, hands it to the
 * view model, then sets the flag to false to close the picker.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.MutableState

/** Applies a picked value to the profile and closes the picker. */
internal class ApplyPickAndClose(
    private val model: UserViewModel,
    private val state: MutableState<Boolean>,
    private val classId: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (classId) {
            0, 1 -> {
                model.setAvatarIndex(p1 as Int)
                state.value = false
            }
            2 -> {
                val birthDate = p1 as String
                // Case 2 sets the birth date on the model and also saves it as the birthday
                // profile field.
                model.setBirthDate(birthDate)
                model.saveProfileField(birthday = birthDate)
                state.value = false
            }
            3 -> {
                model.saveProfileField(gender = p1 as String)
                state.value = false
            }
            else -> {
                model.updateRegBirthday(p1 as String)
                state.value = false
            }
        }
    }
}
