/*
 * Provides the stored context as LocalContext and then draws the birth date picker with the same
 * picker state. Any composable under the picker that reads LocalContext gets appCtx instead of the
 * context around the dialog. Both branches do the same work.
 */
package tibet.dawa.lunar.feature.tools

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext

// Date picker dialog content, shown with the given context provided as LocalContext.
@OptIn(ExperimentalMaterial3Api::class)
public class BirthDateFieldDialogLambda(
    private val appCtx: Context,
    private val pickerState: DatePickerState,
    private val classId: Int,
) {
    @Composable
    operator fun invoke(instance: ColumnScope) {
        // classId 0 passes 0 to the picker and any other value passes 1.
        when (classId) {
            0 -> {
                CompositionLocalProvider(LocalContext provides appCtx) { BirthDateFieldPickerLambda(pickerState, 0)() }
            }
            else -> {
                CompositionLocalProvider(LocalContext provides appCtx) { BirthDateFieldPickerLambda(pickerState, 1)() }
            }
        }
    }
}
