/*
 * Lets the user drag the voice orb up and down, with each move clamped and stored in offsetY.
 */
package tibet.dawa.lunar.feature.today

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * Suspends while the pointer input is active.
 */
internal suspend fun PointerInputScope.VoiceOrbDragGesture(density: Density, rangeUp: Float, offsetY: MutableState<Dp>) {
    detectDragGestures(onDrag = VoiceOrbDragLambda(density, rangeUp, offsetY))
}
