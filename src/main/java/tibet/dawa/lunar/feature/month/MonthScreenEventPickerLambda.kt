package tibet.dawa.lunar.feature.month

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class MonthScreenEventPickerLambda(
    private val title: String,
    private val millis: Long,
    private val onConfirm: (Long) -> Unit,
    private val onDismiss: () -> Unit,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p0: Composer, p1: Int) {
        // Shows the picker dialog again with the captured arguments, and the low changed bit
        // forces it to recompose.
        EventDateTimePickerDialog(title, millis, onConfirm, onDismiss, p0, updateChangedFlags(changed or 1))
    }
}
