package tibet.dawa.lunar.feature.today

import androidx.compose.runtime.Composable

/**
 * Each value wraps one TodayLambda branch; the integer keys should stay distinct.
 */
val lambda_1: @Composable () -> Unit = {
    TodayLambda(0)()
}
val lambda_3: @Composable () -> Unit = {
    TodayLambda(1)()
}
val lambda_4: @Composable () -> Unit = {
    TodayLambda(2)()
}
val lambda_5: @Composable () -> Unit = {
    TodayLambda(3)()
}
val lambda_6: @Composable () -> Unit = {
    TodayLambda(4)()
}
