/*
 * Acts as one of two one-argument callbacks, chosen by kind: registering a dispose action on a
 * DisposableEffectScope, or setting a graphics layer's vertical offset from an Animatable's
 * current value.
 */
package tibet.dawa.lunar.feature.today

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class TodayEffectLambda(
    private val kind: Int,
    private val captured: Any,
) : Function1<Any, Any> {
    override fun invoke(receiver: Any): Any {
        // Kind 0 needs a DisposableEffectScope receiver and a () -> Unit capture, and any other
        // kind needs a GraphicsLayerScope and an Animatable; otherwise a cast throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val effectScope = receiver as DisposableEffectScope
                val onDisposeAction = captured as () -> Unit
                return effectScope.onDispose { onDisposeAction() }
            }

            else -> {
                val layer = receiver as GraphicsLayerScope
                layer.translationY =
                    ((captured as Animatable<*, *>).value as Number).toFloat()
                return Unit
            }
        }
    }
}
