/*
 * Looks up the security question for the trimmed phone input and stores it in state. It passes the
 * result, possibly null, to onResult before the password and answer inputs are cleared.
 */
package tibet.dawa.lunar.feature.user

suspend fun UserViewModel.fetchSecQuestion(onResult: (String?) -> Unit) {
    val phone = _state.value.phoneInput.trim()
    val result = auth.secQuestion(phone)
    _state.value = _state.value.copy(secQuestion = result)
    onResult(result)
    // 取到密保问题后清空密码与答案输入
    _state.value = _state.value.copy(passwordInput = "", passwordConfirm = "", secAnswerInput = "")
}
