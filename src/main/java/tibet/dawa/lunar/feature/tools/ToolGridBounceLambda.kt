/*
 * Wraps toolGridBounce as a no-argument callback, so code that cannot suspend can start the
 * spring-back; each call launches a new coroutine in the given scope.
 */
package tibet.dawa.lunar.feature.tools

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ToolGridBounceLambda(
    private val scope: CoroutineScope,
    private val bounce: Animatable<Float, AnimationVector1D>,
) : () -> Unit {
    override fun invoke() { scope.launch { toolGridBounce(bounce) } }
}
