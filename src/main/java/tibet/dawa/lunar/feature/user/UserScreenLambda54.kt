/*
 * Calls LineField again with its captured label, value, flags, placeholder and change callback on
 * the given Composer.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

internal class UserScreenLambda54(private val label: String, private val onValueChange: Function1<String, Unit>, private val value: String, private val enabled: Boolean, private val readOnly: Boolean, private val placeholder: String, private val singleLine: Boolean, private val changed: Int, private val changed2: Int) : Function2<Composer, Int, Unit> {

override fun invoke(p1: Composer, p2: Int) {
        // Two masks are carried: the first gets its lowest bit set via updateChangedFlags, and the
        // second passes through as captured.
        LineField(label, onValueChange, value, enabled, readOnly, placeholder, singleLine, p1, AnchoredGroupPath.updateChangedFlags(changed or 1), changed2)
    }
}
