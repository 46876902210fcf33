package tibet.dawa.lunar.feature.tools

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.input.pointer.PointerInputChange

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ToolGridDragLambda(
    private val scrollState: androidx.compose.foundation.ScrollState,
    private val scope: CoroutineScope,
    private val bounce: Animatable<Float, AnimationVector1D>,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // Consumed so that enclosing handlers do not also act on this drag.
        change.consume()
        // Negated because finger movement and scroll offset run in opposite directions.
        val scrollDelta = -dragAmount
        // Scroll first; whatever the scroll did not take drives the bounce.
        val consumed = scrollState.dispatchRawDelta(scrollDelta)
        // For example, with scrollDelta = -30 at the top edge, consumed is 0 and remaining is 30. It is
        // zero whenever the scroll took the whole delta.
        val remaining = consumed - scrollDelta
        if (remaining != 0f) scope.launch { toolGridDragStep(bounce, remaining) }
    }
}

/** One drag step past the edge: the bounce offset takes half of it, as [BounceNudge] does. */
internal suspend fun toolGridDragStep(bounce: Animatable<Float, AnimationVector1D>, delta: Float) =
    BounceNudge(bounce, delta).run()
