package tibet.dawa.lunar.feature.today

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import tibet.dawa.lunar.core.calendar.Speakable

internal class VoiceOrbLambda(
    private val onAction: (Speakable) -> Unit,
    private val onOpenSettings: (Speakable) -> Unit,
    private val onState: () -> Speakable,
    private val waiting: () -> Speakable,
    private val enabled: Boolean,
    private val compact: Dp,
    private val modifier: Modifier,
) {
    @Composable
    operator fun invoke() {
        // Passes the seven stored values in VoiceOrb's order.
        VoiceOrb(
            onAction, onOpenSettings, onState, waiting,
            enabled, compact, modifier,
        )
    }
}
