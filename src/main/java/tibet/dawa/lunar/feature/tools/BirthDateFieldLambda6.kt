package tibet.dawa.lunar.feature.tools

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import tibet.dawa.lunar.feature.user.UserScreenInfoDialogContent
import tibet.dawa.lunar.feature.user.UserScreenLambda2
import tibet.dawa.lunar.feature.user.UserScreenLambda4

// Cancel button of the birth date picker dialog; the click callback is remembered once.
public class BirthDateFieldLambda6(
    private val showPicker: MutableState<Boolean>,
    private val cancelLabel: String,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val impl = composer as ComposerImpl
        when (classId) {
            0 -> {
                // Skips only when the low two change bits equal 2 and the composer allows
                // skipping. Otherwise the button is emitted again.
                if ((changed and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    impl.startReplaceGroup(820658618)
                    // The click callback is built only when the slot still holds Composer.Empty,
                    // which is on first composition. Later passes reuse the same instance, holding
                    // the showPicker captured then.
                    var remembered = impl.rememberedValue()
                    if (remembered == Composer.Empty) {
                        remembered = UserScreenLambda2(17, showPicker)
                        impl.updateRememberedValue(remembered)
                    }
                    val function = remembered as () -> Unit
                    // The replace group closes before TextButton, so it wraps only the remembered
                    // slot.
                    impl.end(false)
                    // The label is its own remembered composable lambda that shows cancelLabel.
                    TextButton(function, null, false, null, null, null, null, null, null, rememberComposableLambda(-138402991, UserScreenInfoDialogContent(cancelLabel, 6), impl), impl, 805306374, 510)
                }
            }
            else -> {
                if ((changed and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    impl.startReplaceGroup(-585252014)
                    var remembered = impl.rememberedValue()
                    if (remembered == Composer.Empty) {
                        remembered = UserScreenLambda4(19, showPicker)
                        impl.updateRememberedValue(remembered)
                    }
                    val function = remembered as () -> Unit
                    impl.end(false)
                    TextButton(function, null, false, null, null, null, null, null, null, rememberComposableLambda(500842036, UserScreenInfoDialogContent(cancelLabel, 15), impl), impl, 805306374, 510)
                }
            }
        }
    }
}
