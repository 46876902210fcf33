/*
 * Logs in with the phone and password inputs untrimmed, and sets hasError only when the result is
 * a Failure.
 */
package tibet.dawa.lunar.feature.user

import tibet.dawa.lunar.data.repo.AuthRepository

suspend fun UserViewModel.loginWithPassword() {
    val phone = _state.value.phoneInput
    val password = _state.value.passwordInput
    val result = auth.loginWithPassword(phone, password)
    _state.value = _state.value.copy(hasError = result is AuthRepository.Result.Failure)
}
