/*
 * Calls either a switch row or a filled text field again with the captured values; classId decides
 * both the target and how the untyped first value is cast.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

internal class UserScreenLambda48(private val classId: Int, private val first: Any, private val text: String, private val flag: Boolean, private val onChange: Function1<Any?, Unit>, private val changed: Int) : Function2<Composer, Int, Unit> {

override fun invoke(p1: Composer, p2: Int) {
        when (classId) {
            // With classId 0, first must be a composable lambda, otherwise a String, or the cast
            // throws ClassCastException.
            0 -> MenuSwitchRow(first as Function2<Composer, Int, Unit>, text, flag, onChange, p1, AnchoredGroupPath.updateChangedFlags(changed or 1))
            else -> FilledTextField(text, onChange, first as String, flag, p1, AnchoredGroupPath.updateChangedFlags(changed or 1))
        }

    }
}
