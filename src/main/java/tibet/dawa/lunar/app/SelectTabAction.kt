/*
 * When invoked, the callback writes its fixed tab index into the shared selected-tab state.
 */
package tibet.dawa.lunar.app

import androidx.compose.runtime.MutableIntState

internal class SelectTabAction(
    private val selectedTab: MutableIntState,
    private val tab: Int,
) : () -> Unit {
    override fun invoke() {
        selectedTab.intValue = tab
    }
}
