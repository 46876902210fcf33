/*
 * Handles the download-complete broadcast for the tracked update download. On success it marks
 * progress full and starts the installer. Otherwise it clears the stored id in both state and view
 * model and shows a failure toast. Clearing downloadingState in either branch ends the poller's
 * loop.
 */
package tibet.dawa.lunar.feature.user

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.MutableState
import java.io.File
import tibet.dawa.lunar.R

internal class UpdateDownloadReceiver(
    private val manager: DownloadManager,
    private val appContext: Context,
    private val downloadIdState: MutableState<Long?>,
    private val downloadingState: MutableState<Boolean>,
    private val progressState: MutableState<Float?>,
    private val apkFile: File,
    private val vm: UserViewModel,
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val id = downloadIdState.value ?: return
        val receivedId = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) ?: return
        // Broadcasts for other downloads, or ones with no id extra (read as -1), are ignored.
        if (receivedId != id) return
        when (updateDialogStatusOf(manager, id)) {
            DownloadManager.STATUS_SUCCESSFUL -> {
                downloadingState.value = false
                progressState.value = 1f
                launchInstaller(apkFile, appContext)
            }

            else -> {
                downloadingState.value = false
                // With the id cleared, a later poll returns at once.
                downloadIdState.value = null
                vm.setUpdateDownloadId(null)
                Toast.makeText(appContext, R.string.user_update_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
