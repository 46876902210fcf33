/*
 * Holds the month screen's composable slots as static JVM fields, each a lambda created once when
 * the file's class loads and then shared by every caller. Eight of the slots each draw one
 * MonthScreenIcon case. dayDetailLinkLabel instead runs with a RowScope receiver and passes that
 * scope on to DayDetailLinkLabel.
 */
package tibet.dawa.lunar.feature.month

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@JvmField
internal val previousMonthIcon: @Composable () -> Unit = { MonthScreenIcon.INSTANCE() }
@JvmField
internal val nextMonthIcon: @Composable () -> Unit = { MonthScreenIcon.INSTANCE_1() }
@JvmField
internal val todayIcon: @Composable () -> Unit = { MonthScreenIcon.INSTANCE_2() }
@JvmField
internal val addEventIcon: @Composable () -> Unit = { MonthScreenIcon.INSTANCE_3() }
@JvmField
internal val closeIcon: @Composable () -> Unit = { MonthScreenIcon.INSTANCE_4() }
@JvmField
internal val deleteIcon: @Composable () -> Unit = { MonthScreenIcon.INSTANCE_5() }
@JvmField
internal val lambda_7: @Composable () -> Unit = { MonthScreenIcon.INSTANCE_6() }
@JvmField
internal val lambda_8: @Composable () -> Unit = { MonthScreenIcon.INSTANCE_7() }
/**
 * Unlike the others, this slot wraps the row content object rather than a MonthScreenIcon case.
 */
@JvmField
internal val dayDetailLinkLabel: @Composable RowScope.() -> Unit = { DayDetailLinkLabel(this) }
