package tibet.dawa.lunar.app

import android.app.NotificationManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import tibet.dawa.lunar.designsystem.DawaLunarTheme

/**
 * Full-screen alert of an event reminder, opened by EventAlarmReceiver's full-screen intent with
 * the extras id, title and text (start time). It shows over the lock screen; the button closes it
 * and removes the reminder's notification.
 */
class EventAlertActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        }
        val id = intent.getIntExtra("id", 0)
        val title = intent.getStringExtra("title").orEmpty()
        val text = intent.getStringExtra("text").orEmpty()
        setContent {
            DawaLunarTheme {
                AlertDialog(
                    onDismissRequest = { finish() },
                    title = { Text(title) },
                    text = { Text(text) },
                    confirmButton = {
                        TextButton(onClick = {
                            // Same notification id rule as EventAlarmReceiver.
                            getSystemService(NotificationManager::class.java)?.cancel(if (id != 0) id else title.hashCode())
                            finish()
                        }, content = EventAlertSingletons.cancelLabelLambda)
                    },
                )
            }
        }
    }
}
