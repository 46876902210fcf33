/*
 * Draws one of three field adornments picked by classId: an open or struck-through visibility icon
 * chosen by a Boolean in visibleState, a check icon tinted by whether a String in visibleState is
 * blank, or an icon button that writes false into visibleState. The same MutableState<Any?> is
 * cast to a different type per variant, so the caller must store the matching type. Each vector is
 * built from path data on first use and kept in a static field, so later compositions and other
 * instances reuse it.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import tibet.dawa.lunar.R
import tibet.dawa.lunar.feature.tools.ToolsScreenSlots

private var _visibilityOff: ImageVector? = null
private var _visibility: ImageVector? = null
private var _check: ImageVector? = null

/**
 * classId is fixed per instance; visibleState is read during composition and, in the button
 * variant, written from a click, which recomposes its readers.
 */
class LineFieldIcons(
    private val classId: Int,
    private val visibleState: MutableState<Any?>,
) {

    @Composable
    operator fun invoke() {
        when (classId) {
            // visibleState must hold a non-null Boolean here, or the cast throws during
            // composition; true picks the struck-through vector, false the open one.
            0 -> {
                // Icon vectors are built once and cached for later use.
                var vector: ImageVector?
                if (visibleState.value as Boolean) {
                    vector = _visibilityOff
                    if (vector == null) {
                        // The builder sets a 24 by 24 viewport at a default size of 24 dp, so the
                        // coordinates below are viewport units; at the 20 dp drawn size each unit
                        // is 20/24 ≈ 0.83 dp, and the point (12, 7) lands at about (10, 5.8) dp.
                        val builder: ImageVector.Builder = ImageVector.Builder("Filled.VisibilityOff", 24.0.dp, 24.0.dp, 24.0f, 24.0f, autoMirror = false)
                        // Black is only the base fill; Icon draws with its tint argument, so the
                        // on-screen color comes from that tint.
                        val color = SolidColor(Color.Black)
                        val pathBuilder = PathBuilder()
                        pathBuilder.moveTo(12.0f, 7.0f)
                        // Relative commands offset from the current point: this curve starts at
                        // (12, 7) and ends at (12 + 5, 7 + 5) = (17, 12).
                        pathBuilder.curveToRelative(2.76f, 0.0f, 5.0f, 2.24f, 5.0f, 5.0f)
                        pathBuilder.curveToRelative(0.0f, 0.65f, -0.13f, 1.26f, -0.36f, 1.83f)
                        pathBuilder.lineToRelative(2.92f, 2.92f)
                        pathBuilder.curveToRelative(1.51f, -1.26f, 2.7f, -2.89f, 3.43f, -4.75f)
                        pathBuilder.curveToRelative(-1.73f, -4.39f, -6.0f, -7.5f, -11.0f, -7.5f)
                        pathBuilder.curveToRelative(-1.4f, 0.0f, -2.74f, 0.25f, -3.98f, 0.7f)
                        pathBuilder.lineToRelative(2.16f, 2.16f)
                        pathBuilder.curveTo(10.74f, 7.13f, 11.35f, 7.0f, 12.0f, 7.0f)
                        pathBuilder.close()
                        pathBuilder.moveTo(2.0f, 4.27f)
                        pathBuilder.lineToRelative(2.28f, 2.28f)
                        pathBuilder.lineToRelative(0.46f, 0.46f)
                        pathBuilder.curveTo(3.08f, 8.3f, 1.78f, 10.02f, 1.0f, 12.0f)
                        pathBuilder.curveToRelative(1.73f, 4.39f, 6.0f, 7.5f, 11.0f, 7.5f)
                        pathBuilder.curveToRelative(1.55f, 0.0f, 3.03f, -0.3f, 4.38f, -0.84f)
                        pathBuilder.lineToRelative(0.42f, 0.42f)
                        pathBuilder.lineTo(19.73f, 22.0f)
                        pathBuilder.lineTo(21.0f, 20.73f)
                        pathBuilder.lineTo(3.27f, 3.0f)
                        pathBuilder.lineTo(2.0f, 4.27f)
                        pathBuilder.close()
                        pathBuilder.moveTo(7.53f, 9.8f)
                        pathBuilder.lineToRelative(1.55f, 1.55f)
                        pathBuilder.curveToRelative(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
                        pathBuilder.curveToRelative(0.0f, 1.66f, 1.34f, 3.0f, 3.0f, 3.0f)
                        pathBuilder.curveToRelative(0.22f, 0.0f, 0.44f, -0.03f, 0.65f, -0.08f)
                        pathBuilder.lineToRelative(1.55f, 1.55f)
                        pathBuilder.curveToRelative(-0.67f, 0.33f, -1.41f, 0.53f, -2.2f, 0.53f)
                        pathBuilder.curveToRelative(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
                        pathBuilder.curveToRelative(0.0f, -0.79f, 0.2f, -1.53f, 0.53f, -2.2f)
                        pathBuilder.close()
                        pathBuilder.moveTo(11.84f, 9.02f)
                        pathBuilder.lineToRelative(3.15f, 3.15f)
                        pathBuilder.lineToRelative(0.02f, -0.16f)
                        pathBuilder.curveToRelative(0.0f, -1.66f, -1.34f, -3.0f, -3.0f, -3.0f)
                        pathBuilder.lineToRelative(-0.17f, 0.01f)
                        pathBuilder.close()
                        builder.addPath(pathBuilder.nodes, fill = color)
                        vector = builder.build()
                        // Storing the result makes the null check above fail on later calls, so
                        // the path is not rebuilt on each recomposition.
                        _visibilityOff = vector
                    }
                } else {
                    vector = _visibility
                    if (vector == null) {
                        val builder: ImageVector.Builder = ImageVector.Builder("Filled.Visibility", 24.0.dp, 24.0.dp, 24.0f, 24.0f, autoMirror = false)
                        val color = SolidColor(Color.Black)
                        val pathBuilder = PathBuilder()
                        pathBuilder.moveTo(12.0f, 4.5f)
                        pathBuilder.curveTo(7.0f, 4.5f, 2.73f, 7.61f, 1.0f, 12.0f)
                        pathBuilder.curveToRelative(1.73f, 4.39f, 6.0f, 7.5f, 11.0f, 7.5f)
                        // A reflective curve mirrors the previous curve's second control point as
                        // its own first one; the outline runs (12, 4.5) → (1, 12) → (12, 19.5) →
                        // (23, 12), and the next curve returns to (12, 4.5).
                        pathBuilder.reflectiveCurveToRelative(9.27f, -3.11f, 11.0f, -7.5f)
                        pathBuilder.curveToRelative(-1.73f, -4.39f, -6.0f, -7.5f, -11.0f, -7.5f)
                        pathBuilder.close()
                        pathBuilder.moveTo(12.0f, 17.0f)
                        pathBuilder.curveToRelative(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
                        // These four segments trace a closed loop of radius 5 around (12, 12):
                        // (12, 17) → (7, 12) → (12, 7) → (17, 12) → (12, 17).
                        pathBuilder.reflectiveCurveToRelative(2.24f, -5.0f, 5.0f, -5.0f)
                        pathBuilder.reflectiveCurveToRelative(5.0f, 2.24f, 5.0f, 5.0f)
                        pathBuilder.reflectiveCurveToRelative(-2.24f, 5.0f, -5.0f, 5.0f)
                        pathBuilder.close()
                        pathBuilder.moveTo(12.0f, 9.0f)
                        pathBuilder.curveToRelative(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
                        pathBuilder.reflectiveCurveToRelative(1.34f, 3.0f, 3.0f, 3.0f)
                        pathBuilder.reflectiveCurveToRelative(3.0f, -1.34f, 3.0f, -3.0f)
                        pathBuilder.reflectiveCurveToRelative(-1.34f, -3.0f, -3.0f, -3.0f)
                        pathBuilder.close()
                        builder.addPath(pathBuilder.nodes, fill = color)
                        vector = builder.build()
                        _visibility = vector
                    }
                }
                val onSurfaceVariant: Color = MaterialTheme.colorScheme.onSurfaceVariant
                // Both visibility vectors are drawn at 20 dp with a null content description, so
                // accessibility services treat the icon as decorative.
                Icon(vector, null, Modifier.size(20.dp), onSurfaceVariant)
            }
            1 -> {
                var vector: ImageVector? = _check
                if (vector == null) {
                    val builder: ImageVector.Builder = ImageVector.Builder("Filled.Check", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f, autoMirror = false)
                    val color = SolidColor(Color.Black)
                    // This vector is written as a raw PathNode list rather than through
                    // PathBuilder; it holds seven nodes, so the capacity of 32 just reserves room.
                    val nodes = ArrayList<PathNode>(32)
                    nodes.add(PathNode.MoveTo(9.0f, 16.17f))
                    nodes.add(PathNode.LineTo(4.83f, 12.0f))
                    // From (4.83, 12) this ends at (3.41, 13.41); the last relative line likewise
                    // goes from (21, 7) to (19.59, 5.59), and Close draws back to (9, 16.17).
                    nodes.add(PathNode.RelativeLineTo(-1.42f, 1.41f))
                    nodes.add(PathNode.LineTo(9.0f, 19.0f))
                    nodes.add(PathNode.LineTo(21.0f, 7.0f))
                    nodes.add(PathNode.RelativeLineTo(-1.41f, -1.41f))
                    nodes.add(PathNode.Close)
                    builder.addPath(nodes, fill = color)
                    vector = builder.build()
                    _check = vector
                }
                // The check mark is highlighted once the field holds non-blank text.
                val tint: Color = if (!(visibleState.value as String).isBlank()) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                // This icon keeps Icon's default size and takes its content description from
                // string resources; visibleState must hold a non-null String in this variant, or
                // the cast above throws.
                Icon(vector, stringResource(R.string.month_event_ok), tint = tint)
            }
            else -> {
                // The click writes false rather than toggling, so repeated clicks leave it false;
                // the button's visuals come from a shared composable lambda.
                IconButton(onClick = { visibleState.value = false }, content = ToolsScreenSlots.pickDateIcon)
            }
        }
    }
}
