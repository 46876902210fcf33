package tibet.dawa.lunar.app

import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start: the stand-in server runs in-process, the host launches MainActivity from the launcher
 * intent as a user would, and the first screen is saved as a picture (-Dshot.path, default target/first-screen.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class LaunchAsUserTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun startsFromTheLauncherAndSavesTheFirstScreen() {
        val app = startAppOnStub(System.getProperty("lang", "bo"))
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ActivityScenario.launch<MainActivity>(intent).use {
            compose.waitForIdle()
            val out = File(System.getProperty("shot.path", "target/first-screen.png")).absoluteFile
            out.parentFile?.mkdirs()
            out.outputStream().use { assertTrue(compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)) }
            println("first screen: $out")
        }
    }
}
