// updateChangedFlags is internal to the Compose runtime.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tibet.dawa.lunar.feature.today

import android.content.Intent
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class VoiceOrbLambda(
    private val onAction: (String) -> Unit,
    private val onOpenSettings: (Intent) -> Unit,
    private val onState: () -> Unit,
    private val waiting: () -> Unit,
    private val enabled: Boolean,
    private val compact: Dp,
    private val modifier: Modifier,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        c: Composer,
        force: Int,
    ) {
        // Passes the eight stored values in VoiceOrb's order, then the composer and the flags with
        // bit 0 set. The incoming force value is not used.
        VoiceOrb(
            onAction, onOpenSettings, onState, waiting,
            enabled, compact, modifier, c, updateChangedFlags(changed or 1),
        )
    }
}
