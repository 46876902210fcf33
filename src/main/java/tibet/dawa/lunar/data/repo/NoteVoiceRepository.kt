/*
 * Downloads each dated note audio of an almanac bundle into a private voice-cache folder for
 * offline playback. syncNotes keeps only days near today, skips dates already cached, streams each
 * response into a per-date .tmp file and renames it only after a size check. It then calls prune,
 * which deletes files dated well before today.
 */
package tibet.dawa.lunar.data.repo

import android.content.Context
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import tibet.dawa.lunar.data.api.AlmanacBundleData

/**
 * 离线语音缓存。把历书中近期日期的 note_audio_url 语音下载到 filesDir/voice-cache，
 * 以 YYYY-MM-DD.wav 存盘，便于离线播放。
 * **先写 ".tmp"、大小校验通过才 rename 成正式名**。
 */
class NoteVoiceRepository(
    context: Context,
    private val okHttp: OkHttpClient,
) {
    private val cacheDir = File(context.applicationContext.filesDir, "voice-cache")

    /** 从「今天」往前缓存的天数。 */
    private val windowPast = 1L

    /** 从「今天」往后预缓存的天数。 */
    private val windowFuture = 14L

    /** 早于「今天」减去此天数的缓存文件会被删除。 */
    private val pruneBefore = 7L

    /**
     * 拉取窗口内日期的 note_audio_url WAV。本地已有非空 YYYY-MM-DD.wav 的日期跳过。
     * 单个日期失败不影响其他日期，也不向外抛出。最后清理过期缓存。
     */
    suspend fun syncNotes(bundle: AlmanacBundleData) =
        withContext(Dispatchers.IO) {
            val today = LocalDate.now()
            val past = today.minusDays(windowPast)
            val future = today.plusDays(windowFuture)
            bundle.days.forEach { day ->
                val src = day.noteAudioUrl ?: return@forEach
                val date = day.parsedDate() ?: return@forEach
                // Both bounds are inclusive: with today as day D, dates D-1 through D+14 are
                // fetched, while D-2 and D+15 are skipped.
                if (date < past || date > future) return@forEach
                val dst = File(cacheDir, "$date.wav")
                if (dst.isFile && dst.length() > 0) return@forEach // 已缓存
                try {
                    cacheDir.mkdirs()
                    val tmp = File(cacheDir, "$date.tmp")
                    // use closes the response even when the non-2xx branch leaves early for this
                    // day.
                    okHttp.newCall(Request.Builder().url(src).build()).execute().use { r ->
                        // 非 2xx：放弃本日，不处理 .tmp
                        if (!r.isSuccessful) return@forEach
                        // With no body nothing is written, so the size check below fails and the
                        // date is tried again on the next sync.
                        r.body?.source()?.inputStream()?.use { i ->
                            tmp.outputStream().use { o -> i.copyTo(o) }
                        }
                    }
                    // 不超过 6400 字节视为无效音频，不缓存。
                    if (tmp.isFile && tmp.length() > 6400 && tmp.renameTo(dst)) {} else tmp.delete()
                } catch (_: Throwable) {
                }
            }
            prune(today)
        }

    /**
     * 删除早于 [today] 减 [pruneBefore] 天的缓存文件，包括 `YYYY-MM-DD.wav` 和残留的
     * `.tmp`。文件名无法解析为日期的文件保留不动。
     */
    private fun prune(today: LocalDate) {
        val keepFrom = today.minusDays(pruneBefore)
        cacheDir
            .listFiles()
            .orEmpty()
            .forEach { f ->
                val d = runCatching { LocalDate.parse(f.name.removeSuffix(".wav").removeSuffix(".tmp")) }.getOrNull()
                // With today as D, keepFrom is D-7, so a file for D-8 is deleted while D-7 stays.
                if (d != null && d.isBefore(keepFrom)) f.delete()
            }
    }
}
