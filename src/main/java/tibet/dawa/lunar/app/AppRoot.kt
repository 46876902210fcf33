package tibet.dawa.lunar.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import java.time.LocalDate
import kotlinx.coroutines.flow.StateFlow
import tibet.dawa.lunar.core.calendar.Speakable
import tibet.dawa.lunar.data.DataContainer
import tibet.dawa.lunar.designsystem.LocalAppLanguage

/**
 * The app's root: holds the tab, language, login trigger and pending date, gates speech on the voice
 * setting, applies deep links, and renders [AppRootProviders].
 */
@Composable
fun AppRoot(
    container: DataContainer,
    onSpeak: (Speakable) -> Unit,
    onStopSpeak: () -> Unit,
    playing: StateFlow<Boolean>,
    onToggleSpeak: (Speakable) -> Unit,
    deepLinkDate: LocalDate?,
) {
    val selectedTab = rememberSaveable(init = AppRootSupplier(0)) as MutableIntState
    val loginTrigger = rememberSaveable(init = AppRootSupplier(0)) as MutableIntState
    val language = remember { mutableStateOf(AppRootSupplier(4)() as String) }
    // The stored language (also written by the User tab) drives the UI language.
    LaunchedEffect(container) { container.settings.language.collect { language.value = it } }
    val voiceEnabled = container.settings.voiceEnabled.collectAsState(true)
    val gatedSpeak = remember(onSpeak) { VoiceGatedSpeakCallback(onSpeak, voiceEnabled) }
    val gatedToggleSpeak = remember(onToggleSpeak) { VoiceGatedSpeakCallback(onToggleSpeak, voiceEnabled) }
    LaunchedEffect(voiceEnabled.value) { stopSpeakWhenVoiceOff(onStopSpeak, voiceEnabled) }
    val pendingDate = remember { mutableStateOf<LocalDate?>(null) }
    val activity = LocalContext.current as? MainActivity
    LaunchedEffect(deepLinkDate) {
        applyDeepLink(deepLinkDate, selectedTab, pendingDate)
        // Taken: cleared, so the same link opened again is a new value and opens the day again.
        if (deepLinkDate != null) activity?.deepLink?.value = null
    }
    val scope = rememberCoroutineScope()
    CompositionLocalProvider(LocalAppLanguage provides language.value) {
        AppRootProviders(
            language, container, selectedTab, gatedSpeak, playing, onStopSpeak, gatedToggleSpeak, scope, pendingDate, loginTrigger,
        )()
    }
}
