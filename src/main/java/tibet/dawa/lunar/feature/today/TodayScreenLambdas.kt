package tibet.dawa.lunar.feature.today

import androidx.compose.runtime.Composable

/**
 * Each value wraps one TodaySlotContent branch; the integer keys should stay distinct.
 */
val shareIcon: @Composable () -> Unit = {
    TodaySlotContent(0)()
}
val panchangaTitle: @Composable () -> Unit = {
    TodaySlotContent(1)()
}
val mewaTrigramTitle: @Composable () -> Unit = {
    TodaySlotContent(2)()
}
val upcomingTitle: @Composable () -> Unit = {
    TodaySlotContent(3)()
}
val gutuTitle: @Composable () -> Unit = {
    TodaySlotContent(4)()
}
