/*
 * Calls either the font row or the language row again with the captured state and view model;
 * classId 0 picks fonts and every other value picks language.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

internal class UserScreenLambda57(private val classId: Int, private val state: UserState, private val model: UserViewModel, private val changed: Int) : Function2<Composer, Int, Unit> {

override fun invoke(p1: Composer, p2: Int) {
        when (classId) {
            0 -> MenuFontRow(state, model, p1, AnchoredGroupPath.updateChangedFlags(changed or 1))
            else -> MenuLanguageRow(state, model, p1, AnchoredGroupPath.updateChangedFlags(changed or 1))
        }

    }
}
