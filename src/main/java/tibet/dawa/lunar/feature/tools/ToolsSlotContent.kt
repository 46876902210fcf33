package tibet.dawa.lunar.feature.tools

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Event
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import tibet.dawa.lunar.R

/**
 * Shared composable content of the tools screen; the class id selects which icon or label is drawn.
 */
class ToolsSlotContent(
   /**
    * Set once in the constructor and never changed. It alone decides which branch invoke runs, so
    * an instance always draws the same element.
    */
   @JvmField val classId: Int,
) {
   /**
    * Any int is accepted. Only 0 to 7 have their own branch, and every other value draws the day
    * label.
    */
   @Composable
   operator fun invoke() {
      // Skip recomposition when nothing changed and the composer allows skipping
      when (classId) {
         0 -> Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.tools_back))
         1 -> Text(stringResource(R.string.tools_birth_date))
         2 -> Icon(Icons.Filled.Event, stringResource(R.string.tools_pick_date))
         3 -> Text(stringResource(R.string.tools_today_score))
         4 -> Text(stringResource(R.string.tools_gregorian_to_tibetan))
         5 -> Text(stringResource(R.string.tools_tibetan_to_gregorian))
         6 -> Text(stringResource(R.string.tools_year_label))
         7 -> Text(stringResource(R.string.tools_month_label))
         // Class id 8, from INSTANCE_8, lands here, and so does any id outside 0 to 7, negatives
         // included.
         else -> Text(stringResource(R.string.tools_day_label))
      }
   }

   companion object {
      /**
       * Nine shared instances, one for each class id from 0 to 8.
       */
      // The field suffix matches the class id: INSTANCE holds 0 and INSTANCE_k holds k.
      // Renumbering a case means moving its field as well.
      @JvmField val INSTANCE = ToolsSlotContent(0)
      @JvmField val INSTANCE_1 = ToolsSlotContent(1)
      @JvmField val INSTANCE_2 = ToolsSlotContent(2)
      @JvmField val INSTANCE_3 = ToolsSlotContent(3)
      @JvmField val INSTANCE_4 = ToolsSlotContent(4)
      @JvmField val INSTANCE_5 = ToolsSlotContent(5)
      @JvmField val INSTANCE_6 = ToolsSlotContent(6)
      @JvmField val INSTANCE_7 = ToolsSlotContent(7)
      @JvmField val INSTANCE_8 = ToolsSlotContent(8)
   }
}
