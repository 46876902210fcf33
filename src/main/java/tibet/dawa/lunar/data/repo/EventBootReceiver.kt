package tibet.dawa.lunar.data.repo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tibet.dawa.lunar.data.DataContainer

/**
 * Alarms do not survive a reboot or an app update, so this puts back the reminders of the events
 * still to come (UserEventRepository.rescheduleAlarms).
 */
class EventBootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BOOT_COMPLETED && intent.action != Intent.ACTION_MY_PACKAGE_REPLACED) return
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                DataContainer(context).userEventRepository.rescheduleAlarms(System.currentTimeMillis())
            } finally {
                pending.finish()
            }
        }
    }
}
