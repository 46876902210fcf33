package tibet.dawa.lunar.feature.tools

import androidx.compose.runtime.Composable

/**
 * Holds one wrapper per shared content instance, in class id order: backIcon wraps class id 0, and
 * dayLabel (class id 8) reaches the default branch and draws the day label.
 */
object ToolsScreenSlots {
   // All nine integers differ, and each one is paired with exactly one content instance. The
   // third argument is false for every wrapper.
   val backIcon: @Composable () -> Unit = { ToolsSlotContent.INSTANCE() }
   val birthDateLabel: @Composable () -> Unit = { ToolsSlotContent.INSTANCE_1() }
   val pickDateIcon: @Composable () -> Unit = { ToolsSlotContent.INSTANCE_2() }
   val todayScoreTitle: @Composable () -> Unit = { ToolsSlotContent.INSTANCE_3() }
   val gregorianToTibetanTitle: @Composable () -> Unit = { ToolsSlotContent.INSTANCE_4() }
   val tibetanToGregorianTitle: @Composable () -> Unit = { ToolsSlotContent.INSTANCE_5() }
   val yearLabel: @Composable () -> Unit = { ToolsSlotContent.INSTANCE_6() }
   val monthLabel: @Composable () -> Unit = { ToolsSlotContent.INSTANCE_7() }
   val dayLabel: @Composable () -> Unit = { ToolsSlotContent.INSTANCE_8() }
}
