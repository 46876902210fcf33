package tibet.dawa.lunar.app

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import tibet.dawa.lunar.stubs.StubServer

/** Points the app at the in-process stand-in server and picks the UI language, before the activity starts. */
internal fun startAppOnStub(language: String = "en"): DawaApp {
    System.setProperty("dawa.baseUrl", StubServer.start(0))
    val app = ApplicationProvider.getApplicationContext<DawaApp>()
    runBlocking { app.container.settings.setLanguage(language) }
    app.getSharedPreferences("boot", 0).edit().putString("lang", language).commit()
    return app
}

/** Asserts two colours (a decoded picture's and the screen's) differ by less than 24 in each channel. */
internal fun assertNear(expected: Int, actual: Int) =
    assertTrue("%06x vs %06x".format(expected and 0xffffff, actual and 0xffffff), listOf(16, 8, 0).all { Math.abs((expected shr it and 255) - (actual shr it and 255)) < 24 })
