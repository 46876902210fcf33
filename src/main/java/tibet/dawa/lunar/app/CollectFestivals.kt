package tibet.dawa.lunar.app

import tibet.dawa.lunar.data.DataContainer

/**
 * Collects the remote festival flow for as long as the calling scope is active.
 */
internal suspend fun collectFestivals(container: DataContainer) {
    // Suspends until the scope is cancelled; each emission hands the whole list to the calendar.
    container.remoteFestivalRepository.festivals
        .collect { remote -> container.calendarRepository.extraFestivals = remote }
}
