/*
 * Calls either a switch row or a filled text field again with the captured values; classId decides
 * both the target and how the untyped first value is cast.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal class SwitchRowOrTextFieldCall(private val classId: Int, private val first: Any, private val text: String, private val flag: Boolean, private val onChange: Function1<Any?, Unit>) {

@Composable
operator fun invoke() {
        when (classId) {
            // With classId 0, first must be a composable lambda, otherwise a String, or the cast
            // throws ClassCastException.
            0 -> MenuSwitchRow(first as @Composable () -> Unit, text, flag, onChange)
            else -> FilledTextField(text, onChange, first as String, flag)
        }

    }
}
