package tibet.dawa.lunar.feature.user

import kotlinx.coroutines.CoroutineScope

class RegisteredBackEffect(
val state: UserState,
val vm: UserViewModel,
val onBack: () -> Unit
) : suspend (CoroutineScope) -> Unit {
override suspend fun invoke(scope: CoroutineScope) {
    // Only a completed registration clears registered and leaves; otherwise nothing happens.
    if (state.registered) {
        vm._state.value = vm._state.value.copy(registered = false)
        onBack.invoke()
    }
}
}
