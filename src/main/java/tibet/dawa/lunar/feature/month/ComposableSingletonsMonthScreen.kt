package tibet.dawa.lunar.feature.month

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Shared top-level instances, so each icon or row slot is one object reused by every caller; the
 * first number is the group key it composes under.
 */
@JvmField
internal val lambda_1: @Composable () -> Unit = { MonthScreenLambda1.INSTANCE() }
@JvmField
internal val lambda_2: @Composable () -> Unit = { MonthScreenLambda1.INSTANCE_1() }
@JvmField
internal val lambda_3: @Composable () -> Unit = { MonthScreenLambda1.INSTANCE_2() }
@JvmField
internal val lambda_4: @Composable () -> Unit = { MonthScreenLambda1.INSTANCE_3() }
@JvmField
internal val lambda_5: @Composable () -> Unit = { MonthScreenLambda1.INSTANCE_4() }
@JvmField
internal val lambda_6: @Composable () -> Unit = { MonthScreenLambda1.INSTANCE_5() }
@JvmField
internal val lambda_7: @Composable () -> Unit = { MonthScreenLambda1.INSTANCE_6() }
@JvmField
internal val lambda_8: @Composable () -> Unit = { MonthScreenLambda1.INSTANCE_7() }
/**
 * Unlike the others, this slot wraps the row content object rather than a MonthScreenLambda1 case.
 */
@JvmField
internal val lambda_9: @Composable RowScope.() -> Unit = { MonthScreenLambda9(this) }
