/*
 * Springs the bounce offset back to zero with light damping, suspending until the animation
 * settles or is cancelled.
 */
package tibet.dawa.lunar.feature.tools

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

internal suspend fun toolGridBounce(bounce: Animatable<Float, AnimationVector1D>) {
    bounce.animateTo(0f, spring(dampingRatio = 0.75f, stiffness = 400f))
}
