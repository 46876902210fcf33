package tibet.dawa.lunar.app

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import tibet.dawa.lunar.stubs.StubServer

/** Points the app at the in-process stand-in server and picks the UI language, before the activity starts. */
internal fun startAppOnStub(language: String = "en"): DawaApp {
    System.setProperty("dawa.baseUrl", StubServer.start(0))
    val app = ApplicationProvider.getApplicationContext<DawaApp>()
    runBlocking { app.container.settings.setLanguage(language) }
    app.getSharedPreferences("boot", 0).edit().putString("lang", language).commit()
    return app
}
