/*
 * Shows LineField with its captured label, value, flags, placeholder and change callback.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal class LineFieldCall(private val label: String, private val onValueChange: Function1<String, Unit>, private val value: String, private val enabled: Boolean, private val readOnly: Boolean, private val placeholder: String?, private val singleLine: Boolean) {

@Composable
operator fun invoke() {
    /*
     * Calls LineField again with its captured label, value, flags, placeholder and change callback on
     * the given Composer.
    // Two masks are carried: the first gets its lowest bit set via updateChangedFlags, and the
    // second passes through as captured.
     */
        // By position: value, onValueChange, hint, isPassword, isError, errorText, singleLine.
        LineField(label, onValueChange, value, enabled, readOnly, placeholder, singleLine)
    }
}
