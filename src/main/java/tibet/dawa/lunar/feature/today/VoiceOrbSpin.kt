/*
 * Spins the orb's angle continuously while playing, and halts it otherwise.
 */
package tibet.dawa.lunar.feature.today

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive

internal suspend fun spin(playing: Boolean, angle: Animatable<Float, AnimationVector1D>) {
    // stop leaves the angle where it is instead of resetting it.
    if (!playing) { angle.stop(); return }
    // 自循环：每圈重读当前角度再 +360
    while (coroutineContext.isActive) {
        // Each lap takes 1600 ms from the current angle, and the loop ends when the caller's
        // coroutine is cancelled.
        angle.animateTo(angle.value + 360f, tween(1600, easing = LinearEasing))
    }
}
