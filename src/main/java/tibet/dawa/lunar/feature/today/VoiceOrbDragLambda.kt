package tibet.dawa.lunar.feature.today

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// 上下拖动只改纵向位置，限制在 [-rangeUp, 0] 内，并消费该事件
internal fun VoiceOrbDragLambda(density: Density, rangeUp: Float, offsetY: MutableState<Dp>) = { change: PointerInputChange, offset: Offset ->
    val dy = with(density) { offset.y.toDp().value }
    val next = (offsetY.value + dy.dp).coerceIn((-rangeUp).dp, 0.dp)
    offsetY.value = next
    change.consume()
}
