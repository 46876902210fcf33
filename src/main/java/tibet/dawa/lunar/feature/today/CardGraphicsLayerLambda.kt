package tibet.dawa.lunar.feature.today

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class CardGraphicsLayerLambda(
    private val isExpanding: Animatable<*, *>,
    private val iconSize: Boolean,
    private val scale: State<*>,
) : Function1<GraphicsLayerScope, Unit> {
    /**
     * Both animated values must be Numbers or the cast throws. scale drives X and Y equally, so a
     * value of 1.2 zooms both axes by 1.2.
     */
    override fun invoke(`$this$graphicsLayer`: GraphicsLayerScope) {
        `$this$graphicsLayer`.rotationZ = (isExpanding.value as Number).toFloat()
        `$this$graphicsLayer`.scaleX = (scale.value as Number).toFloat()
        `$this$graphicsLayer`.scaleY = (scale.value as Number).toFloat()
        `$this$graphicsLayer`.shadowElevation =
            if (iconSize) 12.0f else 6.0f
        // Because clip is false, the circle only shapes the shadow and does not cut the content.
        // Elevation is 12 when iconSize is true, otherwise 6.
        `$this$graphicsLayer`.shape = CircleShape
        `$this$graphicsLayer`.clip = false
    }
}
