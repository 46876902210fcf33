package tibet.dawa.lunar.feature.today

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class VoiceOrbGraphicsLayer(
    private val angle: Animatable<*, *>,
    private val raised: Boolean,
    private val scale: State<*>,
) : Function1<GraphicsLayerScope, Unit> {
    /**
     * Both animated values must be Numbers or the cast throws. scale drives X and Y equally, so a
     * value of 1.2 zooms both axes by 1.2.
     */
    override fun invoke(layer: GraphicsLayerScope) {
        layer.rotationZ = (angle.value as Number).toFloat()
        layer.scaleX = (scale.value as Number).toFloat()
        layer.scaleY = (scale.value as Number).toFloat()
        layer.shadowElevation =
            if (raised) 12.0f else 6.0f
        // Because clip is false, the circle only shapes the shadow and does not cut the content.
        // Elevation is 12 when raised is true, otherwise 6.
        layer.shape = CircleShape
        layer.clip = false
    }
}
