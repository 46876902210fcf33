package tibet.dawa.lunar.feature.month

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.DensityKt
import androidx.core.os.BundleCompat
import androidx.core.util.Preconditions
import androidx.work.WorkManager
import kotlin.math.MathKt
import okhttp3.Headers
import tibet.dawa.lunar.R

/**
 * One class serves eight icon slots; classId selects the branch, and the companion fixes ids 0 to
 * 7, the only values used.
 */
internal class MonthScreenLambda1(private val classId: Int) : Function2<Any?, Any?, Any?> {

    /**
     * p0 must be the ComposerImpl and p1 the change mask; both casts throw on anything else. The
     * result is always Unit.
     */
    override fun invoke(p0: Any?, p1: Any?): Any? {
        val unit = Unit
        when (classId) {
            0 -> {
                val composerImpl = p0 as ComposerImpl
                val changed = p1 as Number
                // Previous output is kept only when the low two bits equal 2 and the composer is
                // skipping; otherwise the icon is emitted again.
                if (changed.toInt() and 3 != 2 || !composerImpl.skipping) {
                    // Trailing 12 leaves modifier and tint at their defaults, so the 0L tint
                    // passed here is ignored.
                    IconKt.Icon_ww6aTOc(
                        BundleCompat.getKeyboardArrowLeft(),
                        BundleCompat.stringResource(R.string.month_prev, composerImpl),
                        null,
                        0L,
                        composerImpl,
                        0,
                        12
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
            1 -> {
                val composerImpl = p0 as ComposerImpl
                val changed = p1 as Number
                if (changed.toInt() and 3 != 2 || !composerImpl.skipping) {
                    IconKt.Icon_ww6aTOc(
                        WorkManager.getKeyboardArrowRight(),
                        BundleCompat.stringResource(R.string.month_next, composerImpl),
                        null,
                        0L,
                        composerImpl,
                        0,
                        12
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
            2 -> {
                val composerImpl = p0 as ComposerImpl
                val changed = p1 as Number
                if (changed.toInt() and 3 != 2 || !composerImpl.skipping) {
                    IconKt.Icon_ww6aTOc(
                        DensityKt.getToday(),
                        BundleCompat.stringResource(R.string.month_today, composerImpl),
                        null,
                        0L,
                        composerImpl,
                        0,
                        12
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
            3 -> {
                val composerImpl = p0 as ComposerImpl
                val changed = p1 as Number
                if (changed.toInt() and 3 != 2 || !composerImpl.skipping) {
                    IconKt.Icon_ww6aTOc(
                        Preconditions.getAdd(),
                        BundleCompat.stringResource(R.string.month_event_add, composerImpl),
                        null,
                        0L,
                        composerImpl,
                        0,
                        12
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
            4 -> {
                val composerImpl = p0 as ComposerImpl
                val changed = p1 as Number
                if (changed.toInt() and 3 != 2 || !composerImpl.skipping) {
                    IconKt.Icon_ww6aTOc(
                        MathKt.getClose(),
                        BundleCompat.stringResource(R.string.month_event_cancel, composerImpl),
                        null,
                        0L,
                        composerImpl,
                        0,
                        12
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
            5 -> {
                val composerImpl = p0 as ComposerImpl
                val changed = p1 as Number
                if (changed.toInt() and 3 != 2 || !composerImpl.skipping) {
                    // 刪除圖示只建一次，之後沿用快取
                    val vector = WorkManager._delete ?: run {
                        // The 24 by 24 viewport matches the path coordinates below.
                        val builder = ImageVector.Builder("Filled.Delete", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val color = SolidColor(Color.Black)
                        val pathBuilder = Headers.Builder(3)
                        // First subpath is the can body, x 6 to 18 and y 7 to 21, with 2-unit
                        // rounded bottom corners.
                        pathBuilder.moveTo(6.0f, 19.0f)
                        pathBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        pathBuilder.horizontalLineToRelative(8.0f)
                        pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        pathBuilder.verticalLineTo(7.0f)
                        pathBuilder.horizontalLineTo(6.0f)
                        pathBuilder.verticalLineToRelative(12.0f)
                        pathBuilder.close()
                        // Second subpath is the lid bar, x 5 to 19 and y 4 to 6, with a handle
                        // rising to y 3 between x 9.5 and 14.5.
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
                        ImageVector.Builder.`addPath_oIyEayM$default`(builder, pathBuilder.namesAndValues, color)
                        // The vector is stored only after the full build, so later calls get the
                        // finished icon.
                        builder.build().also { WorkManager._delete = it }
                    }
                    // Tint comes from the current ColorScheme on each composition, so the cached
                    // vector still follows theme changes.
                    val secondary = (composerImpl.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).secondary
                    // Trailing 4 defaults only the modifier; here tint is passed explicitly.
                    IconKt.Icon_ww6aTOc(
                        vector,
                        BundleCompat.stringResource(R.string.month_event_delete, composerImpl),
                        null,
                        secondary,
                        composerImpl,
                        0,
                        4
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
            6 -> {
                val composerImpl = p0 as ComposerImpl
                val changed = p1 as Number
                if (changed.toInt() and 3 != 2 || !composerImpl.skipping) {
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
            else -> {
                val composerImpl = p0 as ComposerImpl
                val changed = p1 as Number
                if (changed.toInt() and 3 != 2 || !composerImpl.skipping) {
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
        }
        return unit
    }

    /**
     * One preallocated instance per classId, so calls create no new function objects.
     */
    companion object {
        @JvmField
        val INSTANCE: MonthScreenLambda1 = MonthScreenLambda1(0)
        @JvmField
        val INSTANCE_1: MonthScreenLambda1 = MonthScreenLambda1(1)
        @JvmField
        val INSTANCE_2: MonthScreenLambda1 = MonthScreenLambda1(2)
        @JvmField
        val INSTANCE_3: MonthScreenLambda1 = MonthScreenLambda1(3)
        @JvmField
        val INSTANCE_4: MonthScreenLambda1 = MonthScreenLambda1(4)
        @JvmField
        val INSTANCE_5: MonthScreenLambda1 = MonthScreenLambda1(5)
        @JvmField
        val INSTANCE_6: MonthScreenLambda1 = MonthScreenLambda1(6)
        @JvmField
        val INSTANCE_7: MonthScreenLambda1 = MonthScreenLambda1(7)
    }
}
