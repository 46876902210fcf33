/*
 * Calls either the whole user screen or a section card again; classId chooses the target and how
 * the two untyped captured values are cast.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import tibet.dawa.lunar.designsystem.SectionCard
import androidx.compose.runtime.Composer

internal class UserScreenOrSectionCardCall(private val classId: Int, private val first: Any, private val second: Any, private val modifier: Modifier, private val changed: Int) {

@Suppress("UNCHECKED_CAST")
@Composable
operator fun invoke() {
    // In the SectionCard branch, changed gets the lowest bit and changed2 passes unchanged.
    // ordinary argument, and changed2 is the mask that gets the bit.
        // In the SectionCard branch, changed is not used.
        when (classId) {
            // Ids 0, 1 and 2 make the identical UserScreen call. Here changed goes in as an
            // ordinary argument: the login trigger.
            0 -> UserScreen(first as UserViewModel, second as () -> Unit, modifier, changed)
            1 -> UserScreen(first as UserViewModel, second as () -> Unit, modifier, changed)
            2 -> UserScreen(first as UserViewModel, second as () -> Unit, modifier, changed)
            else -> SectionCard(modifier, first as @Composable () -> Unit, second as @Composable () -> Unit)
        }

    }
}
