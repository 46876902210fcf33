package tibet.dawa.lunar.feature.today

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Each value wraps one TodayLambda branch; the integer keys should stay distinct.
 */
val lambda_1 = ComposableLambdaImpl(
    630461834,
    TodayLambda(0),
    false
)
val lambda_3 = ComposableLambdaImpl(
    -1641521700,
    TodayLambda(1),
    false
)
val lambda_4 = ComposableLambdaImpl(
    -1805349677,
    TodayLambda(2),
    false
)
val lambda_5 = ComposableLambdaImpl(
    -1802065703,
    TodayLambda(3),
    false
)
val lambda_6 = ComposableLambdaImpl(
    1616693870,
    TodayLambda(4),
    false
)
