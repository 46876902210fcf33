/*
 * Checks the new password locally, asks auth to reset it, clears the inputs on success and reports
 * the outcome through onDone.
 */
package tibet.dawa.lunar.feature.user

internal suspend fun UserViewModel.resetPassword(onDone: (Boolean) -> Unit) {
    val s = _state.value
    val ok = s.passwordInput.length >= 6 &&
        s.passwordInput == s.passwordConfirm &&
        auth.resetPassword(s.phoneInput.trim(), s.secAnswerInput.trim(), s.passwordInput) == null
    if (ok) _state.value = _state.value.copy(passwordInput = "", passwordConfirm = "", secAnswerInput = "")
    onDone(ok)
}
