package tibet.dawa.lunar.feature.tools

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerStateImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

// Date picker shown inside the birth date dialog.
public class BirthDateFieldPickerLambda(
    private val pickerState: DatePickerStateImpl,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val impl = composer as ComposerImpl
        when (classId) {
            0 -> {
                // Skips only when the low two change bits equal 2 and the composer allows
                // skipping.
                if ((changed and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // Both ids draw the same DatePicker on pickerState, so the chosen date is read
                    // from that shared state.
                    DatePicker(pickerState, null, null, null, null, false, null, impl, 0)
                }
            }
            else -> {
                if ((changed and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    DatePicker(pickerState, null, null, null, null, false, null, impl, 0)
                }
            }
        }
    }
}
