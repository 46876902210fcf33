package tibet.dawa.lunar.app

import tibet.dawa.lunar.data.DataContainer

/**
 * Kick off a festival sync.
 */
internal suspend fun runFestivalSync(container: DataContainer) {
    // Any exception from the sync reaches the caller.
    container.syncFestivals()
}
