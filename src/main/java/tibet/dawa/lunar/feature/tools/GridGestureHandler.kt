package tibet.dawa.lunar.feature.tools

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Handles vertical drags on the tool grid: scrolls it and stretches the bounce offset past the edges. */
class GridGestureHandler(
    private val scope: CoroutineScope,
    private val bounce: Animatable<Float, AnimationVector1D>,
    private val scrollState: ScrollState
) {
    /**
     * Drag end animates the offset back to 0, while cancel snaps it there. The scroll gets the
     * negated drag, so consumed comes back negated: a drag of 30 with 10 of scroll left gives
     * consumed -10, leftover 20 and offset +10.
     */
    suspend fun run(pointerScope: PointerInputScope) = pointerScope.detectVerticalDragGestures(
        onDragEnd = { scope.launch { bounce.animateTo(0f) } },
        onDragCancel = { scope.launch { BounceReset(bounce).run() } },
        onVerticalDrag = { change, dragAmount ->
            change.consume()
            // Whatever the scroll state does not consume becomes bounce offset.
            val consumed = scrollState.dispatchRawDelta(-dragAmount)
            val leftover = dragAmount + consumed
            scope.launch { BounceNudge(bounce, leftover).run() }
        }
    )
}
