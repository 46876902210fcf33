/*
 * Reads the captured state once per run and ignores the coroutine scope.
 */
package tibet.dawa.lunar.feature.user

import kotlinx.coroutines.CoroutineScope

// Leaves the account screen as soon as the user is signed in as a guest
internal class GuestBackEffect(private val state: UserState, private val onBack: Function0<Unit>) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // The match is exact and case-sensitive; any other login type does nothing.
        if (state.loginType == "guest") onBack()
    }
}
