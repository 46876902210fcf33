/*
 * Calls either the font row or the language row again with the captured state and view model;
 * classId 0 picks fonts and every other value picks language.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal class FontOrLanguageRowCall(private val classId: Int, private val state: UserState, private val model: UserViewModel) {

@Composable
operator fun invoke() {
        when (classId) {
            0 -> MenuFontRow(state, model)
            else -> MenuLanguageRow(state, model)
        }

    }
}
