/*
 * Sends the given state's registration fields to auth, then updates the view state. On Success it
 * marks the user registered and clears the password and security inputs; on any other result it
 * only sets hasError.
 */
package tibet.dawa.lunar.feature.user

import tibet.dawa.lunar.data.repo.AuthRepository

suspend fun UserViewModel.register(state: UserState) {
    // A missing birthday is sent as an empty string, and only the security question and answer are
    // trimmed.
    val result = auth.register(
        state.phoneInput,
        state.passwordInput,
        state.nameInput,
        state.gender,
        state.regBirthday ?: "",
        state.secQuestionInput.trim(),
        state.secAnswerInput.trim(),
        state.emailInput,
        state.bioInput
    )
    if (result is AuthRepository.Result.Success) {
        _state.value = _state.value.copy(
            registered = true,
            passwordInput = "",
            passwordConfirm = "",
            secQuestionInput = "",
            secAnswerInput = "",
            hasError = false
        )
    } else {
        _state.value = _state.value.copy(
            hasError = true,
        )
    }
}
