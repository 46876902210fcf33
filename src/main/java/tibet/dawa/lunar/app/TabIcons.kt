/*
 * Supplies composable icon lambdas, three of which build a Material-style vector from path
 * commands the first time they compose and keep it in a private field of this object for the rest
 * of the process. Each of those lambdas copies its field into a local, which lets the compiler
 * treat it as non-null after the null check, builds and stores the vector only when it is null,
 * then passes it to Icon. The sparkle icon comes straight from the icons library, so it has no
 * field or build step.
 */
package tibet.dawa.lunar.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

// Tab icons of the app root, each drawn at 26 dp.
internal object TabIcons {
    // Vectors are built on first use and cached.
    private var wbSunny: ImageVector? = null
    private var calendarMonth: ImageVector? = null
    private var person: ImageVector? = null

    // Sun icon.
    val sunIconLambda: @Composable () -> Unit = {
        var vector = wbSunny
        if (vector == null) {
            // Arguments are the vector's name, a 24 dp default width and height, and a 24 by 24
            // viewport, so every coordinate below is in 0..24 units; autoMirror false keeps the
            // shape unflipped in right-to-left layouts.
            val builder = ImageVector.Builder("Filled.WbSunny", 24.dp, 24.dp, 24.0f, 24.0f, autoMirror = false)
            val pathBuilder = PathBuilder()
            // Each subpath ends with close(), and relative steps count from the current point:
            // from (6.76, 4.84) a step of (-1.8, -1.79) reaches (4.96, 3.05), tracing one slanted
            // ray.
            pathBuilder.moveTo(6.76f, 4.84f)
            pathBuilder.lineToRelative(-1.8f, -1.79f)
            pathBuilder.lineToRelative(-1.41f, 1.41f)
            pathBuilder.lineToRelative(1.79f, 1.79f)
            pathBuilder.lineToRelative(1.42f, -1.41f)
            pathBuilder.close()
            // Left ray: from (4, 10.5) to (1, 10.5), down 2, right 3 and up 2, a bar spanning x
            // 1..4 and y 10.5..12.5.
            pathBuilder.moveTo(4.0f, 10.5f)
            pathBuilder.lineTo(1.0f, 10.5f)
            pathBuilder.verticalLineToRelative(2.0f)
            pathBuilder.horizontalLineToRelative(3.0f)
            pathBuilder.verticalLineToRelative(-2.0f)
            pathBuilder.close()
            // Top ray: a bar 2 wide at x 11..13, running from y 0.55 to 3.5.
            pathBuilder.moveTo(13.0f, 0.55f)
            pathBuilder.horizontalLineToRelative(-2.0f)
            pathBuilder.lineTo(11.0f, 3.5f)
            pathBuilder.horizontalLineToRelative(2.0f)
            pathBuilder.lineTo(13.0f, 0.55f)
            pathBuilder.close()
            pathBuilder.moveTo(20.45f, 4.46f)
            pathBuilder.lineToRelative(-1.41f, -1.41f)
            pathBuilder.lineToRelative(-1.79f, 1.79f)
            pathBuilder.lineToRelative(1.41f, 1.41f)
            pathBuilder.lineToRelative(1.79f, -1.79f)
            pathBuilder.close()
            pathBuilder.moveTo(17.24f, 18.16f)
            pathBuilder.lineToRelative(1.79f, 1.8f)
            pathBuilder.lineToRelative(1.41f, -1.41f)
            pathBuilder.lineToRelative(-1.8f, -1.79f)
            pathBuilder.lineToRelative(-1.4f, 1.4f)
            pathBuilder.close()
            // Right ray mirrors the left one at x 20..23, y 10.5..12.5.
            pathBuilder.moveTo(20.0f, 10.5f)
            pathBuilder.verticalLineToRelative(2.0f)
            pathBuilder.horizontalLineToRelative(3.0f)
            pathBuilder.verticalLineToRelative(-2.0f)
            pathBuilder.horizontalLineToRelative(-3.0f)
            pathBuilder.close()
            // The first curve runs from (12, 5.5) to (6, 11.5), and each reflective curve reuses
            // the mirror of the previous second control point. The next three curves reach (12,
            // 17.5), (18, 11.5) and (12, 5.5), making a circle of radius 6 centred at (12, 11.5).
            pathBuilder.moveTo(12.0f, 5.5f)
            pathBuilder.curveToRelative(-3.31f, 0.0f, -6.0f, 2.69f, -6.0f, 6.0f)
            pathBuilder.reflectiveCurveToRelative(2.69f, 6.0f, 6.0f, 6.0f)
            pathBuilder.reflectiveCurveToRelative(6.0f, -2.69f, 6.0f, -6.0f)
            pathBuilder.reflectiveCurveToRelative(-2.69f, -6.0f, -6.0f, -6.0f)
            pathBuilder.close()
            pathBuilder.moveTo(11.0f, 22.45f)
            pathBuilder.horizontalLineToRelative(2.0f)
            pathBuilder.lineTo(13.0f, 19.5f)
            pathBuilder.horizontalLineToRelative(-2.0f)
            pathBuilder.verticalLineToRelative(2.95f)
            pathBuilder.close()
            pathBuilder.moveTo(3.55f, 18.54f)
            pathBuilder.lineToRelative(1.41f, 1.41f)
            pathBuilder.lineToRelative(1.79f, -1.8f)
            pathBuilder.lineToRelative(-1.41f, -1.41f)
            pathBuilder.lineToRelative(-1.79f, 1.8f)
            pathBuilder.close()
            // The black fill only sets the path's own colour, because Icon tints the vector with
            // the current content colour unless it is given another tint.
            builder.addPath(pathBuilder.nodes, fill = SolidColor(Color.Black))
            vector = builder.build()
            wbSunny = vector
        }
        Icon(vector, null, Modifier.size(26.dp))
    }

    // Month calendar icon.
    val calendarIconLambda: @Composable () -> Unit = {
        var vector = calendarMonth
        if (vector == null) {
            val builder = ImageVector.Builder("Filled.CalendarMonth", 24.dp, 24.dp, 24.0f, 24.0f, autoMirror = false)
            val pathBuilder = PathBuilder()
            // Outline with two binding tabs: from (19, 4) the path forms tabs at x 16..18 and 6..8
            // over y 2..4. It then rounds down the left edge near x 3, runs along the bottom at y
            // 22, climbs the right edge at x 21 and curves back to (19, 4).
            pathBuilder.moveTo(19.0f, 4.0f)
            pathBuilder.horizontalLineToRelative(-1.0f)
            pathBuilder.verticalLineTo(2.0f)
            pathBuilder.horizontalLineToRelative(-2.0f)
            pathBuilder.verticalLineToRelative(2.0f)
            pathBuilder.horizontalLineTo(8.0f)
            pathBuilder.verticalLineTo(2.0f)
            pathBuilder.horizontalLineTo(6.0f)
            pathBuilder.verticalLineToRelative(2.0f)
            pathBuilder.horizontalLineTo(5.0f)
            pathBuilder.curveTo(3.89f, 4.0f, 3.01f, 4.9f, 3.01f, 6.0f)
            pathBuilder.lineTo(3.0f, 20.0f)
            pathBuilder.curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
            pathBuilder.horizontalLineToRelative(14.0f)
            pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            pathBuilder.verticalLineTo(6.0f)
            pathBuilder.curveTo(21.0f, 4.9f, 20.1f, 4.0f, 19.0f, 4.0f)
            pathBuilder.close()
            // Inner rectangle spanning x 5..19 and y 10..20, traced in the opposite turning
            // direction to the outline. Under the default non-zero fill rule this cuts a hole, so
            // only a frame is filled.
            pathBuilder.moveTo(19.0f, 20.0f)
            pathBuilder.horizontalLineTo(5.0f)
            pathBuilder.verticalLineTo(10.0f)
            pathBuilder.horizontalLineToRelative(14.0f)
            pathBuilder.verticalLineTo(20.0f)
            pathBuilder.close()
            // Six 2 by 2 day squares sit at x 7..9, 11..13 and 15..17, in rows at y 12..14 and
            // 16..18. Each turns the same way as the hole, so it is filled again inside it.
            pathBuilder.moveTo(9.0f, 14.0f)
            pathBuilder.horizontalLineTo(7.0f)
            pathBuilder.verticalLineToRelative(-2.0f)
            pathBuilder.horizontalLineToRelative(2.0f)
            pathBuilder.verticalLineTo(14.0f)
            pathBuilder.close()
            pathBuilder.moveTo(13.0f, 14.0f)
            pathBuilder.horizontalLineToRelative(-2.0f)
            pathBuilder.verticalLineToRelative(-2.0f)
            pathBuilder.horizontalLineToRelative(2.0f)
            pathBuilder.verticalLineTo(14.0f)
            pathBuilder.close()
            pathBuilder.moveTo(17.0f, 14.0f)
            pathBuilder.horizontalLineToRelative(-2.0f)
            pathBuilder.verticalLineToRelative(-2.0f)
            pathBuilder.horizontalLineToRelative(2.0f)
            pathBuilder.verticalLineTo(14.0f)
            pathBuilder.close()
            pathBuilder.moveTo(9.0f, 18.0f)
            pathBuilder.horizontalLineTo(7.0f)
            pathBuilder.verticalLineToRelative(-2.0f)
            pathBuilder.horizontalLineToRelative(2.0f)
            pathBuilder.verticalLineTo(18.0f)
            pathBuilder.close()
            pathBuilder.moveTo(13.0f, 18.0f)
            pathBuilder.horizontalLineToRelative(-2.0f)
            pathBuilder.verticalLineToRelative(-2.0f)
            pathBuilder.horizontalLineToRelative(2.0f)
            pathBuilder.verticalLineTo(18.0f)
            pathBuilder.close()
            pathBuilder.moveTo(17.0f, 18.0f)
            pathBuilder.horizontalLineToRelative(-2.0f)
            pathBuilder.verticalLineToRelative(-2.0f)
            pathBuilder.horizontalLineToRelative(2.0f)
            pathBuilder.verticalLineTo(18.0f)
            pathBuilder.close()
            builder.addPath(pathBuilder.nodes, fill = SolidColor(Color.Black))
            vector = builder.build()
            calendarMonth = vector
        }
        Icon(vector, null, Modifier.size(26.dp))
    }

    // Sparkle icon.
    val autoAwesomeIconLambda: @Composable () -> Unit = {
        Icon(Icons.Filled.AutoAwesome, null, Modifier.size(26.dp))
    }

    // Profile silhouette icon.
    val personIconLambda: @Composable () -> Unit = {
        var vector = person
        if (vector == null) {
            val builder = ImageVector.Builder("Filled.Person", 24.dp, 24.dp, 24.0f, 24.0f, autoMirror = false)
            val pathBuilder = PathBuilder()
            // Head: from (12, 12) the curve and three reflective curves pass through (16, 8), (12,
            // 4) and (8, 8), a circle of radius 4 centred at (12, 8).
            pathBuilder.moveTo(12.0f, 12.0f)
            pathBuilder.curveToRelative(2.21f, 0.0f, 4.0f, -1.79f, 4.0f, -4.0f)
            pathBuilder.reflectiveCurveToRelative(-1.79f, -4.0f, -4.0f, -4.0f)
            pathBuilder.reflectiveCurveToRelative(-4.0f, 1.79f, -4.0f, 4.0f)
            pathBuilder.reflectiveCurveToRelative(1.79f, 4.0f, 4.0f, 4.0f)
            pathBuilder.close()
            // Shoulders: from (12, 14) a curve drops to (4, 18), then the path goes down to y 20,
            // across 16 units to x 20 and up to y 18. A mirrored curve returns to (12, 14).
            pathBuilder.moveTo(12.0f, 14.0f)
            pathBuilder.curveToRelative(-2.67f, 0.0f, -8.0f, 1.34f, -8.0f, 4.0f)
            pathBuilder.verticalLineToRelative(2.0f)
            pathBuilder.horizontalLineToRelative(16.0f)
            pathBuilder.verticalLineToRelative(-2.0f)
            pathBuilder.curveToRelative(0.0f, -2.66f, -5.33f, -4.0f, -8.0f, -4.0f)
            pathBuilder.close()
            builder.addPath(pathBuilder.nodes, fill = SolidColor(Color.Black))
            vector = builder.build()
            person = vector
        }
        Icon(vector, null, Modifier.size(26.dp))
    }
}
