package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2

/**
 * Kinds 0 and 1 make the same call.
 */
class UserScreenLambda41(
    val `$ui`: Any?, val `$vm`: Any?,
    val `$onLoggedIn`: () -> Unit, val `$onDeleted`: () -> Unit,
    val `$$dirty`: Int, val kind: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming $changed is ignored; the saved $$dirty, with bit 0 set, is reused.
     */
    override fun invoke(`$composer`: Composer, `$changed`: Int) {
        when (kind) {
            0 -> {
                val `$force` =
                    AnchoredGroupPath.updateChangedFlags(`$$dirty` or 0b0001)
                UserScreenKt.LoginScreen(
                    `$ui` as UserState,
                    `$vm` as UserViewModel,
                    `$onLoggedIn`,
                    `$onDeleted`,
                    `$composer`,
                    `$force`
                )
            }

            1 -> {
                val `$force` =
                    AnchoredGroupPath.updateChangedFlags(`$$dirty` or 0b0001)
                UserScreenKt.LoginScreen(
                    `$ui` as UserState,
                    `$vm` as UserViewModel,
                    `$onLoggedIn`,
                    `$onDeleted`,
                    `$composer`,
                    `$force`
                )
            }

            else -> {
                val `$force` =
                    AnchoredGroupPath.updateChangedFlags(`$$dirty` or 0b0001)
                // For this kind the fields carry other types. $ui is the current value as a String
                // and $vm is a String callback. The two callbacks are passed on in their stored
                // order.
                UserScreenKt.BirthPickerDialog(
                    `$ui` as String,
                    `$vm` as Function1<String, Unit>,
                    `$onLoggedIn`,
                    `$onDeleted`,
                    `$composer`,
                    `$force`
                )
            }
        }
    }
}
