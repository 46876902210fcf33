package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.Composable
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composer

/**
 * Kinds 0 and 1 make the same call.
 */
class LoginScreenOrBirthPickerCall(
    val first: Any?, val second: Any?,
    val onClose: () -> Unit, val onOther: () -> Unit,
    val kind: Int
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        /*
         /**
         * The incoming $changed is ignored; the saved $$dirty, with bit 0 set, is reused.
         */
         */
        when (kind) {
            0 -> {
                LoginScreen(
                    first as UserState,
                    second as UserViewModel,
                    onClose,
                    onOther,
                )
            }

            1 -> {
                LoginScreen(
                    first as UserState,
                    second as UserViewModel,
                    onClose,
                    onOther,
                )
            }

            else -> {
                // For this kind the fields carry other types. first is the current value as a String
                // and second is a String callback. The two callbacks are passed on in their stored
                // order.
                BirthPickerDialog(
                    first as String,
                    second as Function1<String, Unit>,
                    onClose,
                    onOther,
                )
            }
        }
    }
}
