/*
 * Serves as the body of a DisposableEffect that listens for DownloadManager completion broadcasts
 * while the effect is active. invoke builds a receiver from the shared download id, downloading
 * flag, progress state, target file and model, and registers it for ACTION_DOWNLOAD_COMPLETE. It
 * returns the result of updateDialogOnDispose, which gets the same context and receiver.
 */
package tibet.dawa.lunar.feature.user

import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import java.io.File

class UpdateReceiverEffect(
    val dm: DownloadManager, val ctx: Context,
    val downloadId: MutableState<Any?>, val downloading: MutableState<Any?>,
    val progress: MutableState<Any?>, val file: File,
    val vm: UserViewModel
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // API 33 and up registers through the API-level outline
        val receiver = updateDialogReceiver(
            dm,
            ctx,
            downloadId,
            downloading,
            progress,
            file,
            vm
        )
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // API 33 and up must say whether other apps may send it; DownloadManager is another app
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ctx.registerReceiver(
            receiver,
            filter,
            Context.RECEIVER_EXPORTED
        )
        else ctx.registerReceiver(receiver, filter)
        // Passing the same context and receiver lets the dispose side refer to the exact instance
        // registered above.
        return updateDialogOnDispose(scope, ctx, receiver)
    }
}
