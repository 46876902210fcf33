/*
 * Runs as a background job that, when the notification setting is on, posts one notification
 * naming the festivals that fall today or, failing that, tomorrow. Control runs in a fixed order:
 * check the setting, load remote festivals into a calendar repository, look up both dates, check
 * the notification permission, then build and post the notification. Every early exit returns
 * success.
 */
package tibet.dawa.lunar.app

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import tibet.dawa.lunar.R
import tibet.dawa.lunar.data.prefs.SettingsRepository
import tibet.dawa.lunar.data.repo.CalendarRepository
import tibet.dawa.lunar.data.repo.FestivalOnDate

/**
 * Worker that sends a notification when any festival falls on
 * today (day of) or tomorrow (day before).
 */
class FestivalWorker(
    context: android.content.Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    private val calendar = CalendarRepository()

    override suspend fun doWork(): Result {
        // 1. Check master toggle — bail immediately if disabled.
        val masterEnabled = SettingsRepository(applicationContext).notificationsEnabled.first()
        if (!masterEnabled) return Result.success()

        val today = LocalDate.now()
        val container = (applicationContext as DawaApp).container

        // 2. Pull festivals from the remote festival repository.
        val freshFestivals = container.remoteFestivalRepository.festivals.first()
        // Assigned before either festivalsOn call, so the remote festivals are part of both
        // lookups.
        calendar.extraFestivals = freshFestivals

        val todayFests    = calendar.festivalsOn(today)
        // Tomorrow's list drops any festival whose English name already appears today, so a
        // festival spanning both days counts only as today.
        val tomorrowFests = calendar.festivalsOn(today.plusDays(1))
            .filter { tom -> todayFests.none { it.festival.nameEn == tom.festival.nameEn } }

        // Returning success rather than retry means WorkManager does not rerun the job when
        // nothing is due.
        if (todayFests.isEmpty() && tomorrowFests.isEmpty()) return Result.success()

        // 3. Check POST_NOTIFICATIONS on Android 13+.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            val granted = applicationContext.checkSelfPermission(
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
            // A denied permission also ends with success, so the job is not retried until its next
            // scheduled run.
            if (!granted) return Result.success()
        }

        // 4. Build and fire the notification.
        val primary: FestivalOnDate = todayFests.firstOrNull() ?: tomorrowFests.first()
        val isToday  = todayFests.isNotEmpty()

        val title = applicationContext.getString(
            if (isToday) R.string.notif_festival_today_title
            else         R.string.notif_festival_tomorrow_title
        )

        val prefs = applicationContext.getSharedPreferences("boot", android.content.Context.MODE_PRIVATE)
        // Tibetan names are used unless the stored language is exactly "en", and a missing key
        // counts as "bo".
        val useTibetan = (prefs.getString("lang", "bo") ?: "bo") != "en"
        // At most three names are joined with " · ", and a blank Tibetan name falls back to the
        // English one.
        val names = (if (isToday) todayFests else tomorrowFests)
            .take(3)
            .joinToString(" · ") { f ->
                val fest = f.festival
                if (useTibetan && fest.nameBo.isNotBlank()) fest.nameBo else fest.nameEn
            }

        val openIntent = Intent(applicationContext, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes each run reuse and update the same
        // PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext, 0, openIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notification = NotificationCompat.Builder(applicationContext, "festivals-v2")
            .setSmallIcon(R.drawable.ic_stat_moon)
            .setContentTitle(title)
            .setContentText(names)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        // The fixed id 1001 replaces an earlier festival notification instead of adding another.
        NotificationManagerCompat.from(applicationContext).notify(1001, notification)

        return Result.success()
    }
}
