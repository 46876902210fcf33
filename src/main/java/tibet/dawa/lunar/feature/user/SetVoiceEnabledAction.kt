/*
 * Passes the Boolean given at construction to vm.settings.setVoiceEnabled when invoked from a
 * coroutine.
 */
package tibet.dawa.lunar.feature.user

internal class SetVoiceEnabledAction(private val vm: UserViewModel, private val value: Boolean) {
    suspend operator fun invoke() {
        vm.settings.setVoiceEnabled(value)
    }
}
