package tibet.dawa.lunar.feature.tools;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Holds one wrapper per shared content instance. lambda_N wraps the instance with class id N-1, so
 * lambda_1 draws the back icon and lambda_9 reaches the default branch and draws the day label.
 */
public abstract class ComposableSingletons$ToolsScreenKt {
   public static final ComposableLambdaImpl lambda_1;
   public static final ComposableLambdaImpl lambda_2;
   public static final ComposableLambdaImpl lambda_3;
   public static final ComposableLambdaImpl lambda_4;
   public static final ComposableLambdaImpl lambda_5;
   public static final ComposableLambdaImpl lambda_6;
   public static final ComposableLambdaImpl lambda_7;
   public static final ComposableLambdaImpl lambda_8;
   public static final ComposableLambdaImpl lambda_9;

   static {
      // All nine integers differ, and each one is paired with exactly one content instance. The
      // third argument is false for every wrapper.
      ComposableSingletons$ToolsScreenKt$lambda_1$1 content = ComposableSingletons$ToolsScreenKt$lambda_1$1.INSTANCE;
      lambda_1 = new ComposableLambdaImpl(1383508386, content, false);
      content = ComposableSingletons$ToolsScreenKt$lambda_1$1.INSTANCE$1;
      lambda_2 = new ComposableLambdaImpl(1309383459, content, false);
      content = ComposableSingletons$ToolsScreenKt$lambda_1$1.INSTANCE$2;
      lambda_3 = new ComposableLambdaImpl(596764995, content, false);
      content = ComposableSingletons$ToolsScreenKt$lambda_1$1.INSTANCE$3;
      lambda_4 = new ComposableLambdaImpl(383580030, content, false);
      content = ComposableSingletons$ToolsScreenKt$lambda_1$1.INSTANCE$4;
      lambda_5 = new ComposableLambdaImpl(2086473633, content, false);
      content = ComposableSingletons$ToolsScreenKt$lambda_1$1.INSTANCE$5;
      lambda_6 = new ComposableLambdaImpl(1437980120, content, false);
      content = ComposableSingletons$ToolsScreenKt$lambda_1$1.INSTANCE$6;
      lambda_7 = new ComposableLambdaImpl(-1150565127, content, false);
      content = ComposableSingletons$ToolsScreenKt$lambda_1$1.INSTANCE$7;
      lambda_8 = new ComposableLambdaImpl(1342500450, content, false);
      content = ComposableSingletons$ToolsScreenKt$lambda_1$1.INSTANCE$8;
      lambda_9 = new ComposableLambdaImpl(-1770234111, content, false);
   }
}
