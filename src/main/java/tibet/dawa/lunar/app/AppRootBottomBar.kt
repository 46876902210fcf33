/*
 * Supplies the Scaffold's bottom bar by handing ContentBlock block 0 the shared selectedTab state;
 * that block wraps TabNavigationContent in a NavigationBar. TabNavigationContent draws one item
 * per tab, and each item both reads and writes selectedTab, so a tap re-selects through the same
 * state the screen content observes.
 */
package tibet.dawa.lunar.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import tibet.dawa.lunar.R

/** The Scaffold's bottom bar: the NavigationBar block of [ContentBlock]. */
internal fun AppRootBottomBar(selectedTab: MutableIntState): @Composable () -> Unit = { ContentBlock(0, selectedTab)() }

/** The four tab items (Today, Month, Tools, User) laid out in the NavigationBar's row. */
internal class TabNavigationContent(private val classId: Int, private val selectedTab: MutableIntState) {
    /**
     * Indexed by tab number, in parallel with labels; both lists must keep four entries in the
     * same order, since the loop reads indices 0 to 3.
     */
    private val icons = listOf(
        TabIcons.sunIconLambda,
        TabIcons.calendarIconLambda,
        TabIcons.autoAwesomeIconLambda,
        TabIcons.personIconLambda,
    )
    private val labels = listOf(R.string.tab_today, R.string.tab_month, R.string.tab_tools, R.string.tab_user)

    /**
     * Takes the NavigationBar's RowScope because NavigationBarItem can only be called within a
     * RowScope.
     */
    @Composable
    operator fun invoke(scope: RowScope) = with(scope) {
        for (tab in 0..3) {
            // An item is selected when its index equals selectedTab, and onClick is remembered per
            // state and tab so the action is reused across recompositions.
            NavigationBarItem(
                selected = selectedTab.intValue == tab,
                onClick = remember(selectedTab, tab) { SelectTabAction(selectedTab, tab) },
                icon = icons[tab],
                label = { Text(stringResource(labels[tab])) },
            )
        }
    }
}
