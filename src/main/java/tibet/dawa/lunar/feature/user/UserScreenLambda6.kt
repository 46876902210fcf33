/*
 * Calls either the whole user screen or a section card again; classId chooses the target and how
 * the two untyped captured values are cast.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import tibet.dawa.lunar.designsystem.SectionCard

internal class UserScreenLambda6(private val classId: Int, private val first: Any, private val second: Any, private val modifier: Modifier, private val changed: Int, private val changed2: Int) : Function2<Composer, Int, Unit> {

override fun invoke(p1: Composer, p2: Int) {
        // In the SectionCard branch, changed gets the lowest bit and changed2 passes unchanged.
        when (classId) {
            // Ids 0, 1 and 2 make the identical UserScreen call. Here changed goes in as an
            // ordinary argument, and changed2 is the mask that gets the bit.
            0 -> UserScreen(first as UserViewModel, second as Function0<Unit>, modifier, changed, p1, AnchoredGroupPath.updateChangedFlags(changed2 or 1))
            1 -> UserScreen(first as UserViewModel, second as Function0<Unit>, modifier, changed, p1, AnchoredGroupPath.updateChangedFlags(changed2 or 1))
            2 -> UserScreen(first as UserViewModel, second as Function0<Unit>, modifier, changed, p1, AnchoredGroupPath.updateChangedFlags(changed2 or 1))
            else -> SectionCard(modifier, first as Function2<Composer, Int, Unit>, second as Function2<Composer, Int, Unit>, p1, AnchoredGroupPath.updateChangedFlags(changed or 1), changed2)
        }

    }
}
