package tibet.dawa.lunar.app

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import tibet.dawa.lunar.stubs.StubServer

/** Points the app at the in-process stand-in server and picks the UI language, before the activity starts. */
internal fun startAppOnStub(language: String = "en"): DawaApp {
    System.setProperty("dawa.baseUrl", StubServer.start(0))
    val app = ApplicationProvider.getApplicationContext<DawaApp>()
    runBlocking { app.container.settings.setLanguage(language) }
    app.getSharedPreferences("boot", 0).edit().putString("lang", language).commit()
    return app
}

/**
 * Waits until [check] holds for a value that a UI action or the start writes through the main thread (view model and
 * composition coroutines run there, and under Robolectric the main looper runs only when told): it runs before each read.
 */
internal fun ComposeTestRule.waitForWrite(timeoutMillis: Long = 10_000, check: suspend () -> Boolean) =
    waitUntil(timeoutMillis) { shadowOf(Looper.getMainLooper()).idle(); runBlocking(Dispatchers.IO) { check() } }

/** Asserts two colours (a decoded picture's and the screen's) differ by less than 24 in each channel. */
internal fun assertNear(expected: Int, actual: Int) =
    assertTrue("%06x vs %06x".format(expected and 0xffffff, actual and 0xffffff), listOf(16, 8, 0).all { Math.abs((expected shr it and 255) - (actual shr it and 255)) < 24 })
