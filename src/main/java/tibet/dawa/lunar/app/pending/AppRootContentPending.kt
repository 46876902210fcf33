// TEMPORARY stand-in for app/AppRootContent.2.kt (excluded until month, today, tools and user compile in main):
// only its classId 0 block, the bottom bar. Deleted when AppRootContent.2.kt compiles.
package tibet.dawa.lunar.app

import androidx.compose.material3.NavigationBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

class AppRootContent(private val classId: Int, private val selectedTab: Any?) {
    @Composable
    operator fun invoke() {
        NavigationBar { TabNavigationContent(0, selectedTab as MutableIntState)(this) }
    }
}
