/*
 * Builds the app's root screen once the app has launched. It starts one-shot background effects,
 * keeps the calendar repository's extra almanac in step with the remote almanac flow, and sets
 * status-bar colouring per tab. It then lays out a Scaffold whose bottom bar and body both read
 * and write the shared selectedTab state. The class is itself a composable lambda, so callers
 * invoke the instance, and its shared states and callbacks go unchanged to AppRootScaffoldContent.
 */
package tibet.dawa.lunar.app

import android.content.Context
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import tibet.dawa.lunar.core.calendar.Speakable
import tibet.dawa.lunar.data.DataContainer

internal class AppRootLaunchedContent(
    private val baseCtx: Context,
    private val container: DataContainer,
    private val selectedTab: MutableIntState,
    private val gatedSpeak: (Speakable) -> Unit,
    private val speakerPlaying: StateFlow<Boolean>,
    private val onStopSpeak: () -> Unit,
    private val gatedToggleSpeak: (Speakable) -> Unit,
    private val scope: CoroutineScope,
    private val language: MutableState<String>,
    private val pendingDate: MutableState<java.time.LocalDate?>,
    private val loginTrigger: MutableIntState,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Each effect object is the LaunchedEffect block and is keyed on Unit. It therefore runs
        // once when this composable enters composition and is not restarted on recomposition.
        LaunchedEffect(Unit, remember(baseCtx, container) { SeedDataEffect(baseCtx, container) })
        LaunchedEffect(Unit, remember(container) { FestivalSyncEffect(container) })
        LaunchedEffect(Unit, remember(container) { AlmanacSyncEffect(container) })
        // Feed the remote almanac into the calendar repository whenever it changes.
        val extraAlmanac by container.remoteAlmanacRepository.almanac
            .collectAsState(initial = emptyMap())
        // The body runs during composition only when extraAlmanac changes. The repository field is
        // first set to the empty initial map, then to each newly emitted map. The true result is
        // only the remembered value.
        remember(extraAlmanac) {
            container.calendarRepository.extraAlmanac = extraAlmanac
            true
        }
        // Size of the loaded almanac, passed on to the Today screen.
        val almanacStamp = extraAlmanac.size
        LaunchedEffect(Unit, remember(container) { CollectFestivalsEffect(container) })
        val view = LocalView.current
        val tab = selectedTab.intValue
        // Tabs 1 and 2 (Month and Tools in AppRootScaffoldContent) are drawn immersive; tab 0 and
        // any other value are not.
        val immersive = tab == 1 || tab == 2
        val navColor = MaterialTheme.colorScheme.surface.toArgb()
        // Restarts only when `immersive` flips; navColor is taken as it was at launch.
        LaunchedEffect(
            immersive,
            remember(view, immersive, navColor) {
                StatusBarColorEffect(view, immersive, navColor)
            },
        )
        // A new AppRootScaffoldContent is built on each recomposition and invoked directly with
        // the Scaffold's inner padding.
        Scaffold(
            bottomBar = AppRootBottomBar(selectedTab),
        ) { innerPadding -> AppRootScaffoldContent(
            container = container,
            gatedSpeak = gatedSpeak,
            speakerPlaying = speakerPlaying,
            onStopSpeak = onStopSpeak,
            gatedToggleSpeak = gatedToggleSpeak,
            almanacStamp = almanacStamp,
            scope = scope,
            language = language,
            selectedTab = selectedTab,
            baseCtx = baseCtx,
            pendingDate = pendingDate,
            loginTrigger = loginTrigger,
        )(padding = innerPadding) }
    }
}
