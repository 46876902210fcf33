package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.Composable
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composer

/**
 * Kinds 0 and 1 make the same call.
 */
class LoginScreenOrBirthPickerCall(
    val `$ui`: Any?, val `$vm`: Any?,
    val `$onLoggedIn`: () -> Unit, val `$onDeleted`: () -> Unit,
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
                    `$ui` as UserState,
                    `$vm` as UserViewModel,
                    `$onLoggedIn`,
                    `$onDeleted`,
                )
            }

            1 -> {
                LoginScreen(
                    `$ui` as UserState,
                    `$vm` as UserViewModel,
                    `$onLoggedIn`,
                    `$onDeleted`,
                )
            }

            else -> {
                // For this kind the fields carry other types. $ui is the current value as a String
                // and $vm is a String callback. The two callbacks are passed on in their stored
                // order.
                BirthPickerDialog(
                    `$ui` as String,
                    `$vm` as Function1<String, Unit>,
                    `$onLoggedIn`,
                    `$onDeleted`,
                )
            }
        }
    }
}
