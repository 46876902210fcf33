package tibet.dawa.lunar.app

import android.app.Activity
import android.content.Context
import tibet.dawa.lunar.data.DataContainer

/**
 * Reports the activity as fully drawn, then seeds the data from assets.
 */
internal suspend fun seedDataAndReportDrawn(baseCtx: Context, container: DataContainer) {
    (baseCtx as? Activity)?.reportFullyDrawn()
    // Seeding starts only after the report, so seed time isn't counted; a non-Activity context
    // skips the report but still seeds.
    container.seedFromAssets()
}
