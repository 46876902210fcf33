/*
 * Picks the screen for the current tab and wires it to shared app state. selectedTab chooses Today
 * (0), Month (1), Tools (2) or User (any other value), and each branch gets its view model from
 * viewModel() with a factory built over DataContainer repositories. Screens reach one another only
 * through the states passed in. Month writes pendingDate and switches to Today, which reads the
 * date and then clears it. Tools bumps loginTrigger and switches to User, which receives the new
 * trigger value. The instance is invoked with the Scaffold's padding, which every screen gets
 * through one Modifier.
 */
package tibet.dawa.lunar.app

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import tibet.dawa.lunar.core.calendar.Speakable
import tibet.dawa.lunar.data.DataContainer
import tibet.dawa.lunar.feature.month.MonthFactory
import tibet.dawa.lunar.feature.month.MonthScreen
import tibet.dawa.lunar.feature.month.MonthViewModel
import tibet.dawa.lunar.feature.today.TodayFactory
import tibet.dawa.lunar.feature.today.TodayScreen
import tibet.dawa.lunar.feature.today.TodayViewModel
import tibet.dawa.lunar.feature.tools.ToolsFactory
import tibet.dawa.lunar.feature.tools.ToolsScreen
import tibet.dawa.lunar.feature.tools.ToolsViewModel
import tibet.dawa.lunar.feature.user.UserFactory
import tibet.dawa.lunar.feature.user.UserScreen
import tibet.dawa.lunar.feature.user.UserViewModel

/**
 * Built anew by AppRootLaunchedContent on each recomposition, so it keeps no state of its own; all
 * lasting state lives in the passed-in holders and the view models.
 */
internal class AppRootScaffoldContent(
    private val container: DataContainer,
    private val gatedSpeak: (Speakable) -> Unit,
    private val speakerPlaying: StateFlow<Boolean>,
    private val onStopSpeak: () -> Unit,
    private val gatedToggleSpeak: (Speakable) -> Unit,
    private val almanacStamp: Int,
    private val scope: CoroutineScope,
    private val language: MutableState<String>,
    private val selectedTab: MutableIntState,
    private val baseCtx: Context,
    private val pendingDate: MutableState<java.time.LocalDate?>,
    private val loginTrigger: MutableIntState,
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(padding: PaddingValues) {
        val modifier = Modifier.padding(padding)
        // Only one branch is composed at a time. Each view model stays in the surrounding
        // ViewModelStoreOwner, so returning to a tab yields the same instance and its factory is
        // not used again.
        when (selectedTab.intValue) {
            // Speech callbacks arrive already gated from the caller. speakerPlaying is collected
            // here, so the Today screen recomposes whenever playback starts or stops.
            0 -> viewModel<TodayViewModel>(
                factory = TodayFactory(
                    calendar = container.calendarRepository,
                    gutu = container.gutuRepository,
                    scenery = container.sceneryRepository,
                ),
            ).let { vm ->
                // The arguments after onSpeak and modifier go by position (TodayScreen's names differ).
                TodayScreen(
                    vm,
                    onSpeak = gatedSpeak,
                    modifier = modifier,
                    speakerPlaying.collectAsState().value,
                    true,
                    onStopSpeak,
                    gatedToggleSpeak,
                    almanacStamp,
                    language.value,
                    {
                        // toggleLanguage is called inside a coroutine on the caller's scope. Its
                        // returned value becomes the new language, which every screen reading
                        // language.value then picks up.
                        scope.launch {
                            language.value = container.settings.toggleLanguage(language.value)
                        }
                    },
                    pendingDate.value,
                    // Clears the handed-over date once the Today screen has taken it.
                    remember { { pendingDate.value = null } },
                )
            }
            1 -> viewModel<MonthViewModel>(
                factory = MonthFactory(
                    calendar = container.calendarRepository,
                    userEventsRepo = container.userEventRepository,
                ),
            ).let { vm ->
                MonthScreen(
                    viewModel = vm,
                    modifier = modifier,
                    onFatwaForDate = { date ->
                        // Hand the chosen date to the Today tab and switch to it.
                        pendingDate.value = date
                        selectedTab.intValue = 0
                    },
                )
            }
            2 -> {
                val toolsVm = viewModel<ToolsViewModel>(
                    factory = ToolsFactory(
                        calendar = container.calendarRepository,
                        gutu = container.gutuRepository,
                        settings = container.settings,
                    ),
                )
                // The trigger is incremented before the switch. The User branch therefore sees a
                // loginTrigger value it has not seen before, even when login is requested
                // repeatedly.
                ToolsScreen(
                    viewModel = toolsVm,
                    modifier = modifier,
                    onRequestLogin = {
                        // Open the user tab and bump the login trigger.
                        loginTrigger.intValue++
                        selectedTab.intValue = 3
                    },
                )
            }
            else -> {
                val userVm = viewModel<UserViewModel>(
                    factory = UserFactory(
                        auth = container.authRepository,
                        settings = container.settings,
                        appContext = baseCtx.applicationContext,
                        appUpdate = container.appUpdateRepository,
                    ),
                )
                // This no-op is remembered once, so UserScreen gets the same lambda on every
                // recomposition. Login on this tab is reached through the loginTrigger value
                // instead.
                val goToLogin = remember<() -> Unit> { {} }
                UserScreen(
                    viewModel = userVm,
                    onNavigateToLogin = goToLogin,
                    modifier = modifier,
                    loginTrigger = loginTrigger.intValue,
                )
            }
        }
    }
}
