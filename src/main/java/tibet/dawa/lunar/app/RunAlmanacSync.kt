package tibet.dawa.lunar.app

import tibet.dawa.lunar.data.DataContainer

/**
 * Kick off an almanac sync.
 */
internal suspend fun runAlmanacSync(container: DataContainer) {
    // Any exception from the sync reaches the caller.
    container.syncAlmanac()
}
