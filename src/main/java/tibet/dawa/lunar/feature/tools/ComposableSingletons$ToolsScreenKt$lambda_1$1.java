package tibet.dawa.lunar.feature.tools;

import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.core.os.BundleCompat;
import androidx.core.view.WindowCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.math.MathKt;

import tibet.dawa.lunar.R;

/**
 * Shared composable content of the tools screen; the class id selects which icon or label is drawn.
 */
public final class ComposableSingletons$ToolsScreenKt$lambda_1$1 implements Function2 {
   /**
    * Nine shared instances, one for each class id from 0 to 8.
    */
   public static final ComposableSingletons$ToolsScreenKt$lambda_1$1 INSTANCE;
   public static final ComposableSingletons$ToolsScreenKt$lambda_1$1 INSTANCE$1;
   public static final ComposableSingletons$ToolsScreenKt$lambda_1$1 INSTANCE$2;
   public static final ComposableSingletons$ToolsScreenKt$lambda_1$1 INSTANCE$3;
   public static final ComposableSingletons$ToolsScreenKt$lambda_1$1 INSTANCE$4;
   public static final ComposableSingletons$ToolsScreenKt$lambda_1$1 INSTANCE$5;
   public static final ComposableSingletons$ToolsScreenKt$lambda_1$1 INSTANCE$6;
   public static final ComposableSingletons$ToolsScreenKt$lambda_1$1 INSTANCE$7;
   public static final ComposableSingletons$ToolsScreenKt$lambda_1$1 INSTANCE$8;
   /**
    * Set once in the constructor and never changed. It alone decides which branch invoke runs, so
    * an instance always draws the same element.
    */
   public final int $r8$classId;

   /**
    * Any int is accepted. Only 0 to 7 have their own branch, and every other value draws the day
    * label.
    */
   public ComposableSingletons$ToolsScreenKt$lambda_1$1(int classId) {
      this.$r8$classId = classId;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch ($r8$classId) {
         case 0: {
            ComposerImpl composer = (ComposerImpl)composerArg;
            // Skip recomposition when nothing changed and the composer allows skipping
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               IconKt.Icon_ww6aTOc(MathKt.getArrowBack(), BundleCompat.stringResource(R.string.tools_back, composer), null, 0L, composer, 0, 12);
            }

            return Unit.INSTANCE;
         }

         case 1: {
            ComposerImpl composer = (ComposerImpl)composerArg;
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               TextKt.Text__4IGK_g(BundleCompat.stringResource(R.string.tools_birth_date, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            }

            return Unit.INSTANCE;
         }

         case 2: {
            ComposerImpl composer = (ComposerImpl)composerArg;
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               IconKt.Icon_ww6aTOc(WindowCompat.getEvent(), BundleCompat.stringResource(R.string.tools_pick_date, composer), null, 0L, composer, 0, 12);
            }

            return Unit.INSTANCE;
         }

         case 3: {
            ComposerImpl composer = (ComposerImpl)composerArg;
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               TextKt.Text__4IGK_g(BundleCompat.stringResource(R.string.tools_today_score, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            }

            return Unit.INSTANCE;
         }

         case 4: {
            ComposerImpl composer = (ComposerImpl)composerArg;
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               TextKt.Text__4IGK_g(BundleCompat.stringResource(R.string.tools_gregorian_to_tibetan, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            }

            return Unit.INSTANCE;
         }

         case 5: {
            ComposerImpl composer = (ComposerImpl)composerArg;
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               TextKt.Text__4IGK_g(BundleCompat.stringResource(R.string.tools_tibetan_to_gregorian, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            }

            return Unit.INSTANCE;
         }

         case 6: {
            ComposerImpl composer = (ComposerImpl)composerArg;
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               TextKt.Text__4IGK_g(BundleCompat.stringResource(R.string.tools_year_label, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            }

            return Unit.INSTANCE;
         }

         case 7: {
            ComposerImpl composer = (ComposerImpl)composerArg;
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               TextKt.Text__4IGK_g(BundleCompat.stringResource(R.string.tools_month_label, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            }

            return Unit.INSTANCE;
         }

         // Class id 8, from INSTANCE$8, lands here, and so does any id outside 0 to 7, negatives
         // included.
         default: {
            ComposerImpl composer = (ComposerImpl)composerArg;
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               TextKt.Text__4IGK_g(BundleCompat.stringResource(R.string.tools_day_label, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            }

            return Unit.INSTANCE;
         }
      }
   }

   static {
      // The field suffix matches the class id: INSTANCE holds 0 and INSTANCE$k holds k.
      // Renumbering a case means moving its field as well.
      INSTANCE = new ComposableSingletons$ToolsScreenKt$lambda_1$1(0);
      INSTANCE$1 = new ComposableSingletons$ToolsScreenKt$lambda_1$1(1);
      INSTANCE$2 = new ComposableSingletons$ToolsScreenKt$lambda_1$1(2);
      INSTANCE$3 = new ComposableSingletons$ToolsScreenKt$lambda_1$1(3);
      INSTANCE$4 = new ComposableSingletons$ToolsScreenKt$lambda_1$1(4);
      INSTANCE$5 = new ComposableSingletons$ToolsScreenKt$lambda_1$1(5);
      INSTANCE$6 = new ComposableSingletons$ToolsScreenKt$lambda_1$1(6);
      INSTANCE$7 = new ComposableSingletons$ToolsScreenKt$lambda_1$1(7);
      INSTANCE$8 = new ComposableSingletons$ToolsScreenKt$lambda_1$1(8);
   }
}
