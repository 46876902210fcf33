/*
 * Calls onDone(true) only when auth.changePassword returns null; any other return counts as
 * failure.
 */
package tibet.dawa.lunar.feature.user

suspend fun UserViewModel.changePassword(oldPw: String, newPw: String, onDone: (Boolean) -> Unit) {
    onDone(auth.changePassword(oldPw, newPw) == null)
}
