@file:JvmName("ComposableSingletons\$MonthScreenKt")

package tibet.dawa.lunar.feature.month

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Shared top-level instances, so each icon or row slot is one object reused by every caller; the
 * first number is the group key it composes under.
 */
@JvmField
internal val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(-1251705558, MonthScreenLambda1.INSTANCE, false)
@JvmField
internal val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(-420050143, MonthScreenLambda1.INSTANCE_1, false)
@JvmField
internal val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(-1416531907, MonthScreenLambda1.INSTANCE_2, false)
@JvmField
internal val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(199338210, MonthScreenLambda1.INSTANCE_3, false)
@JvmField
internal val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(-961136810, MonthScreenLambda1.INSTANCE_4, false)
@JvmField
internal val lambda_6: ComposableLambdaImpl = ComposableLambdaImpl(-1260979947, MonthScreenLambda1.INSTANCE_5, false)
@JvmField
internal val lambda_7: ComposableLambdaImpl = ComposableLambdaImpl(-876116312, MonthScreenLambda1.INSTANCE_6, false)
@JvmField
internal val lambda_8: ComposableLambdaImpl = ComposableLambdaImpl(-465505946, MonthScreenLambda1.INSTANCE_7, false)
/**
 * Unlike the others, this slot wraps the row content object rather than a MonthScreenLambda1 case.
 */
@JvmField
internal val lambda_9: ComposableLambdaImpl = ComposableLambdaImpl(-1655902046, MonthScreenLambda9, false)
