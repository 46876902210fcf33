package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2

class UserScreenLambda37(
    val current: Int,
    val onSelect: (Int) -> Unit,
    val onDismiss: () -> Unit,
    val onConfirm: () -> Unit,
    val `$changed`: Int,
    val `$default`: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Uses the captured this.$changed, not the parameter of the same name. $default is forwarded
     * unchanged.
     */
    override fun invoke(`$composer`: Composer, `$changed`: Int) {
        val `$force` =
            AnchoredGroupPath.updateChangedFlags(this.`$changed` or 0b0001)
        UserScreenKt.AvatarPickerDialog(
            current,
            onSelect,
            onDismiss,
            onConfirm,
            `$composer`,
            `$force`,
            `$default`
        )
    }
}
