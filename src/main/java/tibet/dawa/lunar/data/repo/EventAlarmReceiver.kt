/*
 * Turns an event alarm broadcast into a user notification, but only when event reminders are
 * enabled in settings. Title, text, id and an alarm flag come from the intent extras. Alarm mode
 * posts on a high-importance channel with an alarm sound and a full-screen intent to
 * EventAlertActivity. Otherwise a default reminder is posted. Both kinds open the launcher
 * activity when tapped, and the event id, or the title hash without one, keys the notification and
 * its request codes.
 */
package tibet.dawa.lunar.data.repo

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import tibet.dawa.lunar.R
import tibet.dawa.lunar.data.prefs.SettingsRepository

class EventAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Blocks onReceive until the settings flow emits, reading only its first value.
        val enabled = runBlocking {
            SettingsRepository(context).eventRemindersEnabled.first()
        }
        if (!enabled) return

        // A missing id reads as 0, which switches both the request codes and the notification id
        // to the title hash.
        val id = intent.getIntExtra("id", 0)
        val title = intent.getStringExtra("title")
            ?: context.getString(R.string.event_reminder_default_title)
        val text = intent.getStringExtra("text").orEmpty()
        // Without the extra, the full alarm behaviour is used.
        val alarm = intent.getBooleanExtra("alarm", true)
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Cada PendingIntent usa un requestCode propio derivado del id; hay dos canales
        // fijos (alarma/aviso) y el título/texto va en el contenido de cada aviso.
        // Sin id se usa el hash del título, como para el id del aviso.
        val rc = (if (id != 0) id else title.hashCode()) * 2
        // Doubling keeps codes apart between events: id 5 gives full-screen 11 and open-app 12,
        // while id 6 gives 13 and 14.
        val openApp = PendingIntent.getActivity(
            context, rc + 2,
            context.packageManager.getLaunchIntentForPackage(context.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        // Creating a channel that already exists does not fail, so the channel is registered again
        // on every broadcast.
        val builder = if (alarm) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The notification tone is the fallback when no default alarm sound is set.
                val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                    ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val ch = NotificationChannel(
                    "user_events_alarm",
                    context.getString(R.string.event_channel_name),
                    NotificationManager.IMPORTANCE_HIGH,
                ).apply {
                    // Alarm usage plays the sound on the alarm stream rather than the notification
                    // stream.
                    setSound(sound, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                }
                nm.createNotificationChannel(ch)
            }
            // The alert activity gets the same id, title and text so it can show the event itself.
            val full = PendingIntent.getActivity(
                context, rc + 1,
                Intent().setClassName(context, "tibet.dawa.lunar.app.EventAlertActivity")
                    .putExtra("id", id)
                    .putExtra("title", title)
                    .putExtra("text", text)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            // Passing true marks the full-screen intent as high priority so it can appear over
            // other content.
            NotificationCompat.Builder(context, "user_events_alarm")
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setFullScreenIntent(full, true)
                .setAutoCancel(true)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val ch = NotificationChannel(
                    "user_events_notify",
                    context.getString(R.string.event_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT,
                )
                nm.createNotificationChannel(ch)
            }
            NotificationCompat.Builder(context, "user_events_notify")
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
        }

        // These fields apply to both kinds of notification.
        builder
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(openApp)

        // Sin id se usa el hash del título.
        val notifId = if (id != 0) id else title.hashCode()
        // Reusing the same id replaces an earlier notification for the same event instead of
        // stacking a new one.
        nm.notify(notifId, builder.build())
    }
}
