/*
 * Mirrors one update download's status and byte counts from the platform download manager into
 * Compose state; the loop ends only when something else sets downloadingState false.
 */
package tibet.dawa.lunar.feature.user

import android.app.DownloadManager
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class UpdateDownloadPoller(
    private val manager: DownloadManager,
    private val downloadIdState: MutableState<Long?>,
    private val downloadingState: MutableState<Boolean>,
    private val progressState: MutableState<Float?>,
) {
    // Refreshes the download progress every 400 ms while the download is running.
    suspend fun poll() {
        // With no stored id there is nothing to track.
        val id = downloadIdState.value ?: return
        // Pending, running or paused turns the loop on, and success fills the bar; any other
        // status changes nothing.
        when (updateDialogStatusOf(manager, id)) {
            DownloadManager.STATUS_PENDING,
            DownloadManager.STATUS_RUNNING,
            DownloadManager.STATUS_PAUSED,
            -> downloadingState.value = true

            DownloadManager.STATUS_SUCCESSFUL -> progressState.value = 1f
        }
        while (downloadingState.value) {
            manager.query(DownloadManager.Query().setFilterById(id)).use { cursor ->
                if (cursor.moveToFirst()) {
                    val downloaded = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    val total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    // A total of zero or less means the size is not known yet, so progress stays
                    // put; 512 of 2048 bytes gives 0.25.
                    if (total > 0L) {
                        progressState.value = downloaded.toFloat() / total.toFloat()
                    }
                }
            }
            delay(400L)
        }
    }
}
