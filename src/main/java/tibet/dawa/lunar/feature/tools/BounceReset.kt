package tibet.dawa.lunar.feature.tools

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/** Puts the bounce offset straight back to rest. */
class BounceReset(private val bounce: Animatable<Float, AnimationVector1D>) {
    /**
     * Jumps to rest with no animation. Drag end instead animates back through animateTo.
     */
    suspend fun run() = bounce.snapTo(0f)
}
