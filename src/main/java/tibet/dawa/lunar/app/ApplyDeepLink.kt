package tibet.dawa.lunar.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.time.LocalDate

/**
 * Applies a deep-link date: selects the first tab and queues the date as pending.
 */
internal fun applyDeepLink(
    deepLinkDate: LocalDate?,
    selectedTab: MutableIntState,
    pendingDate: MutableState<LocalDate?>,
) {
    // A null date leaves both the tab and the pending date untouched.
    if (deepLinkDate != null) {
        selectedTab.intValue = 0
        pendingDate.value = deepLinkDate
    }
}
