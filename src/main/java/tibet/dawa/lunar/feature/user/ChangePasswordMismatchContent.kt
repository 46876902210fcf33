package tibet.dawa.lunar.feature.user

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import kotlin.Unit

/** Supporting text of the confirm field: shows the mismatch hint while the passwords differ. */
class ChangePasswordMismatchContent(
    private val pwMismatchHint: String,
    private val mismatch: Boolean
) {
    @Composable
    operator fun invoke() {
        // Skips only when no input changed and the composer allows skipping. Otherwise the hint is
        // re-evaluated.
        // When the passwords match, nothing is emitted and the supporting area stays empty.
        if (mismatch) {
            Text(
                pwMismatchHint
            )
        }
    }
}
