// updateChangedFlags is internal to the Compose runtime.
package tibet.dawa.lunar.feature.today

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import tibet.dawa.lunar.core.calendar.Speakable

/**
 * Keeps the seven arguments for one VoiceOrb call; brief and detailed are stored as functions, so
 * constructing this object creates no Speakable.
 */
internal class VoiceOrbRestart(
    private val onSpeak: (Speakable) -> Unit,
    private val onSpeakDetailed: (Speakable) -> Unit,
    private val brief: () -> Speakable,
    private val detailed: () -> Speakable,
    private val speaking: Boolean,
    private val containerHeight: Dp,
    private val modifier: Modifier,
) {
    @Composable
    operator fun invoke() {
        // Because onSpeak and onSpeakDetailed share a type, as do brief and detailed, swapping
        // either pair would still compile but mix up brief and detailed speech.
        VoiceOrb(
            onSpeak, onSpeakDetailed, brief, detailed,
            speaking, containerHeight, modifier,
        )
    }
}
