package tibet.dawa.lunar.app

import android.content.Context
import android.view.View
import kotlinx.coroutines.CoroutineScope
import tibet.dawa.lunar.data.DataContainer

// The bodies of AppRootLaunchedContent's effects, each a LaunchedEffect block.

internal fun AppRootEffect1(baseCtx: Context, container: DataContainer): suspend CoroutineScope.() -> Unit =
    { seedDataAndReportDrawn(baseCtx, container) }

internal fun AppRootEffect2(container: DataContainer): suspend CoroutineScope.() -> Unit = { runFestivalSync(container) }

internal fun AppRootEffect3(container: DataContainer): suspend CoroutineScope.() -> Unit = { runAlmanacSync(container) }

internal fun AppRootEffect5(container: DataContainer): suspend CoroutineScope.() -> Unit = { collectFestivals(container) }

internal fun AppRootEffect6(view: View, immersive: Boolean, navColor: Int): suspend CoroutineScope.() -> Unit =
    { applyStatusBarColor(view, immersive, navColor) }
