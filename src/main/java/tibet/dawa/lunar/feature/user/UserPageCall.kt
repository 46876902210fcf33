/*
 * Holds the arguments for one user screen and, when invoked during composition, draws the screen
 * that classId picks: 0 account, 1 update dialog, 2 forgot-password dialog, and anything else
 * registration.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.Composable

/** Recomposes one of the user screens with the captured arguments. */
internal class UserPageCall(
    private val state: UserState,
    private val model: UserViewModel,
    private val function: () -> Unit,
    private val classId: Int
) {
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> AccountScreen(state, model, function)
            1 -> UpdateDialog(state, model, function)
            2 -> ForgotPasswordDialog(state, model, function)
            else -> RegisterScreen(state, model, function)
        }
    }
}
