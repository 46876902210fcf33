/*
 * Draws the Today screen's share icon and section titles as composable content, chosen by the
 * integer key given to TodaySlotContent. Calling invoke runs a when on that key: key 0 shows the
 * share icon, keys 1 to 3 show titleLarge text from string resources, and every other key shows
 * the gutu title. The share vector lives in a file-level nullable variable that all instances
 * share. It is built only on the first call that finds it empty and is reused after that.
 */
package tibet.dawa.lunar.feature.today

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.BundleCompat
import androidx.core.view.WindowCompat
import kotlin.jvm.functions.Function2
import okhttp3.Headers.Builder
import tibet.dawa.lunar.R

// The cached Filled.Share vector (see branch 0)
private var _share: ImageVector? = null

// Bodies of the Today screen's composable slots, selected by classId
class TodaySlotContent(private val classId: Int) {
    /**
     * Because invoke is composable, it runs only inside composition, where it is called directly
     * on a new instance, as in TodaySlotContent(2)().
     */
    @Composable
    operator fun invoke() {
        // Keys are matched exactly, so 4, 7 or -1 all fall to the else branch and render the same
        // gutu title.
        when(classId) {
            0 -> {
                // The casts throw if the composer has another type or the flags are not a Number.
                // Low two bits equal to 2 mean no input changed, so while the composer is
                // skipping, the group's earlier output is kept instead of redrawn.
                run {
                    // Filled.Share icon, built on first use and cached
                    var share = _share
                    if (share == null) {
                        // The 24dp default size and the 24 by 24 viewport mean the path
                        // coordinates below use units where the whole icon spans 0 to 24 on each
                        // axis.
                        val builder = ImageVector.Builder("Filled.Share", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f)
                        // This fill does not decide the on-screen color, because Icon tints the
                        // vector with the color passed below.
                        val color = SolidColor(Color.Black)
                        val path = PathBuilder()
                        path.moveTo(18.0f, 16.08f)
                        path.curveToRelative(-0.76f, 0.0f, -1.44f, 0.3f, -1.96f, 0.77f)
                        path.lineTo(8.91f, 12.7f)
                        path.curveToRelative(0.05f, -0.23f, 0.09f, -0.46f, 0.09f, -0.7f)
                        path.reflectiveCurveToRelative(-0.04f, -0.47f, -0.09f, -0.7f)
                        path.lineToRelative(7.05f, -4.11f)
                        path.curveToRelative(0.54f, 0.5f, 1.25f, 0.81f, 2.04f, 0.81f)
                        path.curveToRelative(1.66f, 0.0f, 3.0f, -1.34f, 3.0f, -3.0f)
                        path.reflectiveCurveToRelative(-1.34f, -3.0f, -3.0f, -3.0f)
                        path.reflectiveCurveToRelative(-3.0f, 1.34f, -3.0f, 3.0f)
                        path.curveToRelative(0.0f, 0.24f, 0.04f, 0.47f, 0.09f, 0.7f)
                        path.lineTo(8.04f, 9.81f)
                        path.curveTo(7.5f, 9.31f, 6.79f, 9.0f, 6.0f, 9.0f)
                        path.curveToRelative(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
                        path.reflectiveCurveToRelative(1.34f, 3.0f, 3.0f, 3.0f)
                        path.curveToRelative(0.79f, 0.0f, 1.5f, -0.31f, 2.04f, -0.81f)
                        path.lineToRelative(7.12f, 4.16f)
                        path.curveToRelative(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
                        path.curveToRelative(0.0f, 1.61f, 1.31f, 2.92f, 2.92f, 2.92f)
                        path.curveToRelative(1.61f, 0.0f, 2.92f, -1.31f, 2.92f, -2.92f)
                        path.reflectiveCurveToRelative(-1.31f, -2.92f, -2.92f, -2.92f)
                        path.close()
                        // The finished node list becomes the vector's single filled path, which
                        // build() then turns into an immutable ImageVector.
                        builder.addPath(path.nodes, fill = color)
                        share = builder.build()
                        // Storing the vector here means later calls, from any instance, skip the
                        // path building and go straight to Icon.
                        _share = share
                    }
                    // The string resource becomes the icon's content description for
                    // accessibility, and the onSurface tint follows the current theme's colors.
                    Icon(
                        share,
                        stringResource(R.string.today_share),
                        tint = MaterialTheme.colorScheme.onSurface,
                    )
                }
                return Unit
            }
            // Branches 1 to 3 differ only in which string resource they show. Each one uses the
            // theme's titleLarge style so the section headers look alike.
            1 -> {
                run {
                    Text(
                        stringResource(R.string.today_panchanga),
                        style = MaterialTheme.typography.titleLarge,
                    )
                }
                return Unit
            }
            2 -> {
                run {
                    Text(
                        stringResource(R.string.today_mewa_trigram),
                        style = MaterialTheme.typography.titleLarge,
                    )
                }
                return Unit
            }
            3 -> {
                run {
                    Text(
                        stringResource(R.string.today_upcoming),
                        style = MaterialTheme.typography.titleLarge,
                    )
                }
                return Unit
            }
            else -> {
                // This fallback covers key 4 and every key outside 0 to 4.
                run {
                    Text(
                        stringResource(R.string.today_gutu_today),
                        style = MaterialTheme.typography.titleLarge,
                    )
                }
                return Unit
            }
        }
    }
}
