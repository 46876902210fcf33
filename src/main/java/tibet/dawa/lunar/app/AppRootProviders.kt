package tibet.dawa.lunar.app

import android.content.res.Configuration
import android.os.LocaleList

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import java.time.LocalDate
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

import tibet.dawa.lunar.core.calendar.Speakable
import tibet.dawa.lunar.data.DataContainer

/** Provides the app content with a [LocalContext] whose configuration uses the selected app language. */
internal class AppRootProviders(
    private val language: MutableState<String>,
    private val container: DataContainer,
    private val selectedTab: MutableIntState,
    private val gatedSpeak: (Speakable) -> Unit,
    private val speakerPlaying: StateFlow<Boolean>,
    private val onStopSpeak: () -> Unit,
    private val gatedToggleSpeak: (Speakable) -> Unit,
    private val scope: CoroutineScope,
    private val pendingDate: MutableState<LocalDate?>,
    private val loginTrigger: MutableIntState,
) {
    @Composable
    operator fun invoke() {
        // Captured before the override below, so AppRootLaunchedContent gets the original context as an
        // argument while LocalContext inside it holds the localized one.
        val context = LocalContext.current
        // Rebuilt only when the language changes: English, otherwise Tibetan.
        val localizedContext = remember(language.value) {
            val locale = if (language.value == "en") {
                Locale.ENGLISH
            } else {
                Locale("bo")
            }
            // A copy, so the configuration held by the shared resources is left unchanged.
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(locale)
            // A one-entry list replaces the whole locale list, leaving no other system locale to
            // fall back to.
            configuration.setLocales(LocaleList(locale))
            // A new context is created only when the remember key changes, not on each
            // recomposition.
            context.createConfigurationContext(configuration)
        }
        // Dialogs' windows take the activity's own resources, so the activity hands out these too.
        (context as? MainActivity)?.localizedResources = localizedContext.resources
        CompositionLocalProvider(LocalContext provides localizedContext) {
            AppRootLaunchedContent(
                context,
                container,
                selectedTab,
                gatedSpeak,
                speakerPlaying,
                onStopSpeak,
                gatedToggleSpeak,
                scope,
                language,
                pendingDate,
                loginTrigger,
            )()
        }
    }
}
