package tibet.dawa.lunar.feature.month

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Shared top-level instances, so each icon or row slot is one object reused by every caller.
 */
internal val lambda_1: @Composable () -> Unit = { MonthScreenLambda1.INSTANCE() }
internal val lambda_2: @Composable () -> Unit = { MonthScreenLambda1.INSTANCE_1() }
internal val lambda_3: @Composable () -> Unit = { MonthScreenLambda1.INSTANCE_2() }
internal val lambda_4: @Composable () -> Unit = { MonthScreenLambda1.INSTANCE_3() }
internal val lambda_5: @Composable () -> Unit = { MonthScreenLambda1.INSTANCE_4() }
internal val lambda_6: @Composable () -> Unit = { MonthScreenLambda1.INSTANCE_5() }
internal val lambda_7: @Composable () -> Unit = { MonthScreenLambda1.INSTANCE_6() }
internal val lambda_8: @Composable () -> Unit = { MonthScreenLambda1.INSTANCE_7() }
/**
 * Unlike the others, this slot wraps the row content object rather than a MonthScreenLambda1 case.
 */
internal val lambda_9: @Composable RowScope.() -> Unit = { MonthScreenLambda9(this) }
