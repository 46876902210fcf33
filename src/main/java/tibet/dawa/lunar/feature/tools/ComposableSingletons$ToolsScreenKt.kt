package tibet.dawa.lunar.feature.tools

import androidx.compose.runtime.Composable

/**
 * Holds one wrapper per shared content instance. lambda_N wraps the instance with class id N-1, so
 * lambda_1 draws the back icon and lambda_9 reaches the default branch and draws the day label.
 */
object `ComposableSingletons$ToolsScreenKt` {
   // All nine integers differ, and each one is paired with exactly one content instance. The
   // third argument is false for every wrapper.
   val lambda_1: @Composable () -> Unit = { `ComposableSingletons$ToolsScreenKt$lambda_1$1`.INSTANCE() }
   val lambda_2: @Composable () -> Unit = { `ComposableSingletons$ToolsScreenKt$lambda_1$1`.`INSTANCE$1`() }
   val lambda_3: @Composable () -> Unit = { `ComposableSingletons$ToolsScreenKt$lambda_1$1`.`INSTANCE$2`() }
   val lambda_4: @Composable () -> Unit = { `ComposableSingletons$ToolsScreenKt$lambda_1$1`.`INSTANCE$3`() }
   val lambda_5: @Composable () -> Unit = { `ComposableSingletons$ToolsScreenKt$lambda_1$1`.`INSTANCE$4`() }
   val lambda_6: @Composable () -> Unit = { `ComposableSingletons$ToolsScreenKt$lambda_1$1`.`INSTANCE$5`() }
   val lambda_7: @Composable () -> Unit = { `ComposableSingletons$ToolsScreenKt$lambda_1$1`.`INSTANCE$6`() }
   val lambda_8: @Composable () -> Unit = { `ComposableSingletons$ToolsScreenKt$lambda_1$1`.`INSTANCE$7`() }
   val lambda_9: @Composable () -> Unit = { `ComposableSingletons$ToolsScreenKt$lambda_1$1`.`INSTANCE$8`() }
}
