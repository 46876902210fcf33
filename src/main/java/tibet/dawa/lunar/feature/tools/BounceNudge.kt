package tibet.dawa.lunar.feature.tools

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/** Moves the bounce offset by half of the drag distance the scroll could not take. */
class BounceNudge(private val bounce: Animatable<Float, AnimationVector1D>, private val leftover: Float) {
    /**
     * Adds to the current offset rather than replacing it, so leftovers build up: leftover -40
     * moves it by -20.
     */
    suspend fun run() = bounce.snapTo(bounce.value + leftover * 0.5f)
}
