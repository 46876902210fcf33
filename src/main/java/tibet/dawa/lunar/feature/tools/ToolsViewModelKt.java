package tibet.dawa.lunar.feature.tools;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class ToolsViewModelKt {
   /** Tools that are personal (need the signed-in account's birth date). */
   public static final Set BIRTH_TOOLS;

   static {
      // Four of the twelve ToolKey values, and none of the others.
      BIRTH_TOOLS = SetsKt.setOf(new ToolKey[]{ToolKey.BIRTHDAY, ToolKey.FORTUNE, ToolKey.CAR, ToolKey.FLAG});
   }

}
