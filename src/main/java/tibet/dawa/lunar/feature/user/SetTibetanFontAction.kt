/*
 * Passes the font string given at construction to vm.settings when invoked, suspending until the
 * setter returns.
 */
package tibet.dawa.lunar.feature.user

internal class SetTibetanFontAction(private val vm: UserViewModel, private val value: String) {
    suspend operator fun invoke() {
        vm.settings.setTibetanFont(value)
    }
}
