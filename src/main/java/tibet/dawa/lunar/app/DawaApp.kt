/*
 * Serves as the process-wide application object: it builds the shared DataContainer on first
 * access, and on each process start it registers the festival notification channel and schedules
 * FestivalWorker to repeat once a day. It also supplies WorkManager's configuration as a
 * Configuration.Provider.
 */
package tibet.dawa.lunar.app

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.core.app.NotificationManagerCompat
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import tibet.dawa.lunar.R
import tibet.dawa.lunar.data.DataContainer

/** The application: holds the [DataContainer] and schedules the daily festival notification. */
class DawaApp : Application(), Configuration.Provider {

    /**
     * Built on first read, then the same instance for the whole process.
     */
    val container: DataContainer by lazy { DataContainer(this) }

    // WorkManager is initialised on demand from here (no startup provider is declared).
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // Runs on every start; creating a channel whose id already exists does not add a second
        // one.
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannel("festivals-v2", getString(R.string.notif_festival_channel), NotificationManager.IMPORTANCE_DEFAULT),
        )
        // With KEEP, an already enqueued "festival-notify" work stays in place, so a restart does
        // not reset the daily period.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "festival-notify",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<FestivalWorker>(1, TimeUnit.DAYS).build(),
        )
    }
}
