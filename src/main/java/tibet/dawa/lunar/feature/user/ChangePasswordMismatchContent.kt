package tibet.dawa.lunar.feature.user

import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposerImpl
import kotlin.Unit

/** Supporting text of the confirm field: shows the mismatch hint while the passwords differ. */
class ChangePasswordMismatchContent(
    private val pwMismatchHint: String,
    private val mismatch: Boolean
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as ComposerImpl
        val changed = (p2 as Number).toInt()
        // Skips only when no input changed and the composer allows skipping. Otherwise the hint is
        // re-evaluated.
        if ((changed and 3) == 2) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        // When the passwords match, nothing is emitted and the supporting area stays empty.
        if (mismatch) {
            TextKt.Text__4IGK_g(
                pwMismatchHint, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
            )
        }
    }
}
