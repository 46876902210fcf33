/*
 * Calls onBack when state.loginType is non-empty and not "guest", otherwise does nothing.
 */
package tibet.dawa.lunar.feature.user

class LoginBackEffect(
    private val state: UserState,
    private val onBack: () -> Unit,
) {

    // Leaves the login screen once a non-guest login type is set.
    suspend fun check() {
        val loginType: String = state.loginType
        // A type made only of spaces is neither empty nor "guest", so it still triggers onBack.
        if (loginType == "guest" || loginType.length <= 0) return
        onBack()
    }
}
