/*
 * Sets the interface language from the "boot" preferences before any resources load, then hosts
 * the Compose UI and passes it the speaker's controls and the latest deep-linked date. Deep links
 * from both onCreate and onNewIntent go through parseDeepLink, which writes into a state flow that
 * the composition observes. A coroutine keeps the speaker's language in step with settings, and
 * onDestroy tears the speaker down in a fixed order.
 */
package tibet.dawa.lunar.app

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.util.Log
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.util.Locale
import tibet.dawa.lunar.R
import tibet.dawa.lunar.designsystem.DawaLunarTheme

class MainActivity : AppCompatActivity() {

    /**
     * Assigned only in onCreate; onDestroy reads it, so it relies on onCreate having run.
     */
    lateinit var speaker: Speaker
    /**
     * Registered as a field initializer, so it exists before the activity starts; the result
     * callback ignores the outcome.
     */
    val notificationPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) {}
    /** 深链跳到的日期（dawalunar://day/YYYY-MM-DD）。 */
    val deepLink = kotlinx.coroutines.flow.MutableStateFlow<LocalDate?>(null)
    /** The resources in the language chosen in the app (set by AppRootProviders); dialogs' windows take these. */
    var localizedResources: android.content.res.Resources? = null

    /**
     * Falls back to super while nothing has been set, and super already carries the locale applied
     * in attachBaseContext.
     */
    override fun getResources(): android.content.res.Resources = localizedResources ?: super.getResources()

    /** 应用用户选择的界面语言（默认藏语）。 */
    override fun attachBaseContext(newBase: Context) {
        // Any value other than "en", including a missing one, ends up as Tibetan; for example,
        // "zh" gives Locale("bo").
        val lang = newBase.getSharedPreferences("boot", Context.MODE_PRIVATE).getString("lang", "bo") ?: "bo"
        val locale = if (lang == "en") Locale.ENGLISH else Locale("bo")
        Locale.setDefault(locale)
        // Copies the base configuration so only the locale changes and all other settings are
        // kept.
        val config = Configuration(newBase.resources.configuration).apply {
            setLocale(locale)
            setLocales(android.os.LocaleList(locale))
        }
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        installSplashScreen() // 必须在 super.onCreate 之前
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Handles a link that arrives on a cold start; links sent to a running activity go through
        // onNewIntent.
        parseDeepLink(intent)
        val locales = resources.configuration.locales
        val appLocales = AppCompatDelegate.getApplicationLocales()
        Log.d("DawaLocale", "onCreate locales=$locales appLocales=$appLocales")
        Log.d("DawaLocale", "today_almanac=" + getString(R.string.today_almanac))
        Log.d("DawaLocale", "tool_losar=" + getString(R.string.tool_losar))
        val container = (application as DawaApp).container
        speaker = Speaker(this)

        // The notification permission only needs a runtime request from API 33 on, so it is asked
        // for on each onCreate while it is still denied.
        if (Build.VERSION.SDK_INT >= 33 &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        setContent {
            // Holds "default" until the settings flow emits its first font.
            val tibetanFontId by container.settings.tibetanFont
                .collectAsState("default")
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides this@MainActivity) {
                DawaLunarTheme(fontId = tibetanFontId) {
                    // AppRoot recomposes with each new deep-link date, and the date stays set
                    // after AppRoot uses it.
                    AppRoot(
                        container,
                        speaker::speak,
                        speaker::stop,
                        speaker.playing,
                        speaker::toggle,
                        deepLink.collectAsState().value,
                    )
                }
            }
        }
        // 切换语言后刷新语音
        lifecycleScope.launch {
            // The first value also triggers setLanguage, and after that only real changes do.
            // Collection stops when lifecycleScope is cancelled.
            container.settings.language
                .distinctUntilChanged()
                .collect { speaker.setLanguage(it) }
        }
    }

    override fun onDestroy() {
        // Playback is stopped first, then the speaker's coroutines are cancelled, and only then is
        // the engine shut down and the speaker marked not ready.
        speaker.stop()
        speaker.scope.cancel()
        speaker.engine?.shutdown()
        speaker.engine = null
        speaker.ready = false
        super.onDestroy()
    }

    fun parseDeepLink(intent: Intent?) {
        val uri = intent?.data ?: return
        if (uri.scheme != "dawalunar" || uri.host != "day") return
        // The first path segment must be an ISO date of the form YYYY-MM-DD. A missing or
        // malformed segment throws, runCatching swallows the error, and the previous date is kept.
        runCatching { LocalDate.parse(uri.pathSegments.firstOrNull()) }
            .onSuccess { deepLink.value = it }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Uses the same parsing, so a link that arrives while the activity is running updates the
        // date shown.
        parseDeepLink(intent)
    }
}
