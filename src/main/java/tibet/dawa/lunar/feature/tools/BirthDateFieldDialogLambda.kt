package tibet.dawa.lunar.feature.tools

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DatePickerStateImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.platform.LocalContext

// Date picker dialog content, shown with the given context provided as LocalContext.
public class BirthDateFieldDialogLambda(
    private val appCtx: Context,
    private val pickerState: DatePickerStateImpl,
    private val classId: Int,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(instance: ColumnScope, composer: Composer, intValue: Int) {
        val impl = composer as ComposerImpl
        when (classId) {
            0 -> {
                // Mask 0x11 covers the force bit and bit 4. Skipping needs bit 4 set, bit 0 clear,
                // and a composer that allows it.
                if ((intValue and 0x11) == 16 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // Anything the picker reads from LocalContext gets appCtx instead of the
                    // surrounding context.
                    CompositionLocalProvider(LocalContext provides appCtx, rememberComposableLambda(-576674439, BirthDateFieldPickerLambda(pickerState, 0), impl), impl, 56)
                }
            }
            else -> {
                if ((intValue and 0x11) == 16 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    CompositionLocalProvider(LocalContext provides appCtx, rememberComposableLambda(-1633308257, BirthDateFieldPickerLambda(pickerState, 1), impl), impl, 56)
                }
            }
        }
    }
}
