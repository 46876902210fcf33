package tibet.dawa.lunar.app

import tibet.dawa.lunar.data.DataContainer

/**
 * Collects the remote festival flow for as long as the calling scope is active.
 */
internal suspend fun collectFestivals(container: DataContainer) {
    // Suspends until the scope is cancelled; each emission inserts the whole mapped list.
    container.remoteFestivalRepository.festivals
        .collect { remote -> container.calendarRepository.extraFestivals = remote }
}
