/*
 * Draws one of the month screen's icons, chosen by an integer id fixed when the instance is built.
 * Ids 0 through 4 show stock filled Material icons, each with a localized content description. Id
 * 5 draws a vector that is built once into a file-level cache and tinted with the theme's
 * secondary color. Ids 6, 7 and any other value emit nothing. The companion holds one shared
 * instance per id from 0 to 7.
 */
package tibet.dawa.lunar.feature.month

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Today
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.BundleCompat
import androidx.core.util.Preconditions
import androidx.work.WorkManager
import okhttp3.Headers
import tibet.dawa.lunar.R

/**
 * Cache for the id 5 vector: null until the first id 5 draw, then reused by every later one.
 */
private var _delete: ImageVector? = null

/**
 * classId is read only by invoke, so an instance always draws the same icon.
 */
internal class MonthScreenIcon(private val classId: Int) {

    @Composable
    operator fun invoke() {
        // Each branch reads a string resource, and id 5 also reads the theme, so invoke must run
        // inside a composition.
        when (classId) {
            0 -> {
                // Previous output is kept only when the low two bits equal 2 and the composer is
                // skipping; otherwise the icon is emitted again.
                    // Trailing 12 leaves modifier and tint at their defaults, so the 0L tint
                    // passed here is ignored.
                    Icon(Icons.Filled.KeyboardArrowLeft, stringResource(R.string.month_prev))
            }
            1 -> {
                    Icon(Icons.Filled.KeyboardArrowRight, stringResource(R.string.month_next))
            }
            2 -> {
                    Icon(Icons.Filled.Today, stringResource(R.string.month_today))
            }
            3 -> {
                    Icon(Icons.Filled.Add, stringResource(R.string.month_event_add))
            }
            4 -> {
                    Icon(Icons.Filled.Close, stringResource(R.string.month_event_cancel))
            }
            // The elvis operator builds the vector only while the cache is null; on the first call
            // it is built and stored at the also step, and later calls skip the builder.
            5 -> {
                    // 刪除圖示只建一次，之後沿用快取
                    val vector = _delete ?: run {
                        // A 24 dp by 24 dp size with a 24 by 24 viewport maps one path unit to one
                        // dp.
                        val builder = ImageVector.Builder("Filled.Delete", 24.dp, 24.dp, 24.0f, 24.0f)
                        val color = SolidColor(Color.Black)
                        val pathBuilder = PathBuilder()
                        // This subpath is closed before the next moveTo starts a second one.
                        pathBuilder.moveTo(6.0f, 19.0f)
                        pathBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        pathBuilder.horizontalLineToRelative(8.0f)
                        pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        pathBuilder.verticalLineTo(7.0f)
                        pathBuilder.horizontalLineTo(6.0f)
                        pathBuilder.verticalLineToRelative(12.0f)
                        pathBuilder.close()
                        // Both subpaths go into the same path node list and share one fill.
                        pathBuilder.moveTo(19.0f, 4.0f)
                        pathBuilder.horizontalLineToRelative(-3.5f)
                        pathBuilder.lineToRelative(-1.0f, -1.0f)
                        pathBuilder.horizontalLineToRelative(-5.0f)
                        pathBuilder.lineToRelative(-1.0f, 1.0f)
                        pathBuilder.horizontalLineTo(5.0f)
                        pathBuilder.verticalLineToRelative(2.0f)
                        pathBuilder.horizontalLineToRelative(14.0f)
                        pathBuilder.verticalLineTo(4.0f)
                        pathBuilder.close()
                        // The black fill is overridden at draw time, because the Icon call below
                        // applies its tint as a color filter.
                        builder.addPath(pathBuilder.nodes, fill = color)
                        builder.build().also { _delete = it }
                    }
                    // Reading the color scheme here means a theme change recomposes this branch
                    // with the new tint.
                    val secondary = MaterialTheme.colorScheme.secondary
                    Icon(
                        vector,
                        stringResource(R.string.month_event_delete),
                        tint = secondary,
                    )
            }
            // Ids 6 and 7 fall into these empty branches, so INSTANCE_6 and INSTANCE_7 draw
            // nothing.
            6 -> {
            }
            else -> {
            }
        }
    }

    /**
     * Each instance is built once when the class loads, so callers share them instead of
     * allocating per draw.
     */
    companion object {
        @JvmField
        val INSTANCE: MonthScreenIcon = MonthScreenIcon(0)
        @JvmField
        val INSTANCE_1: MonthScreenIcon = MonthScreenIcon(1)
        @JvmField
        val INSTANCE_2: MonthScreenIcon = MonthScreenIcon(2)
        @JvmField
        val INSTANCE_3: MonthScreenIcon = MonthScreenIcon(3)
        @JvmField
        val INSTANCE_4: MonthScreenIcon = MonthScreenIcon(4)
        @JvmField
        val INSTANCE_5: MonthScreenIcon = MonthScreenIcon(5)
        @JvmField
        val INSTANCE_6: MonthScreenIcon = MonthScreenIcon(6)
        @JvmField
        val INSTANCE_7: MonthScreenIcon = MonthScreenIcon(7)
    }
}
