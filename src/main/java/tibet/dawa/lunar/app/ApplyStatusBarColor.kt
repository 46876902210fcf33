package tibet.dawa.lunar.app

import android.app.Activity
import android.graphics.Color
import android.view.View

/**
 * Sets the status-bar color for the given view context: surface color on a
 * toolbar tab, transparent otherwise.
 */
internal fun applyStatusBarColor(view: View, toolbarTab: Boolean, surfaceArgb: Int) {
    // When the view's context isn't an Activity, the window is null and nothing changes.
    (view.context as? Activity)?.window?.statusBarColor = if (toolbarTab) surfaceArgb else Color.TRANSPARENT
}
