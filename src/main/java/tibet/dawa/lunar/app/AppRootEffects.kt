/*
 * Wraps each app-root startup task as a suspend lambda with a CoroutineScope receiver, the shape a
 * LaunchedEffect block takes, so the caller passes them straight in. Each lambda only captures its
 * arguments and calls one function, so the work starts when the effect launches and stops with its
 * cancellation.
 */
package tibet.dawa.lunar.app

import android.content.Context
import android.view.View
import kotlinx.coroutines.CoroutineScope
import tibet.dawa.lunar.data.DataContainer

// The bodies of AppRootLaunchedContent's effects, each a LaunchedEffect block.

internal fun SeedDataEffect(baseCtx: Context, container: DataContainer): suspend CoroutineScope.() -> Unit =
    { seedDataAndReportDrawn(baseCtx, container) }

internal fun FestivalSyncEffect(container: DataContainer): suspend CoroutineScope.() -> Unit = { runFestivalSync(container) }

internal fun AlmanacSyncEffect(container: DataContainer): suspend CoroutineScope.() -> Unit = { runAlmanacSync(container) }

internal fun CollectFestivalsEffect(container: DataContainer): suspend CoroutineScope.() -> Unit = { collectFestivals(container) }

/**
 * The arguments are captured when the lambda is built, so a new colour reaches the status bar only
 * through a newly built lambda.
 */
internal fun StatusBarColorEffect(view: View, immersive: Boolean, navColor: Int): suspend CoroutineScope.() -> Unit =
    { applyStatusBarColor(view, immersive, navColor) }
