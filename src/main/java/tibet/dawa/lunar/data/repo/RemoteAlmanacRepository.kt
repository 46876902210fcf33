package tibet.dawa.lunar.data.repo

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import tibet.dawa.lunar.data.api.AlmanacApi
import tibet.dawa.lunar.data.api.AlmanacBundleData
import tibet.dawa.lunar.core.calendar.Almanac

/** Cache keys: the bundle JSON and its Int version. */
private val JSON = stringPreferencesKey("bundle_json")

private val VERSION = intPreferencesKey("bundle_version")

/** 历书离线缓存所用的 DataStore。 */
private val Context.almanacStore by preferencesDataStore(name = "almanac_cache")

/**
 * 远程历书数据。成功拉取后把 JSON 与版本号写入 Preference DataStore，
 * 并触发近期离线语音的缓存；[almanac] 提供缓存中的 bundle。
 */
class RemoteAlmanacRepository(
    private val context: Context,
    private val api: AlmanacApi,
    private val noteVoice: NoteVoiceRepository,
) {
    private val gson = Gson()

    /** 解析缓存的 JSON；失败时返回 null。 */
    fun decodeBundle(
        json: String
    ): AlmanacBundleData? =
        runCatching {
            gson.fromJson(json, AlmanacBundleData::class.java)
        }.getOrNull()

    /** 拉取 [from]..[to] 的历书；失败或无数据时返回 null。 */
    suspend fun refresh(
        from: LocalDate,
        to: LocalDate,
    ): AlmanacBundleData? =
        try {
            // LocalDate.toString gives ISO yyyy-MM-dd dates.
            val resp = api.fetch(from.toString(), to.toString())
            // Returning here skips the write, so the stored bundle stays as it was.
            if (!resp.isSuccessful || resp.data == null) return null
            val data = resp.data
            // The bundle is saved before the voice sync, so it is stored no matter how long the
            // downloads take.
            context.almanacStore.edit { p ->
                p[JSON] = gson.toJson(data)
                p[VERSION] = data.version
            }
            // 把近期的离线语音缓存到 filesDir（best-effort，内部切到 IO 线程）。
            noteVoice.syncNotes(data)
            resp.data
        } catch (_: Exception) {
            // Swallow failures: callers keep serving the cached bundle.
            null
        }

    /** Writes [bundle] to the cache as refresh does (used to seed from assets). */
    suspend fun writeCache(bundle: AlmanacBundleData) {
        context.almanacStore.edit { p ->
            p[JSON] = gson.toJson(bundle)
            p[VERSION] = bundle.version
        }
    }

    /** DataStore 中缓存的 bundle，按日期展开；无缓存时为空表。 */
    val almanac: Flow<Map<LocalDate, Almanac.DailyAlmanac>> =
        context.almanacStore.data.map { p -> p[JSON]?.let { decodeBundle(it) } }
            .map { b -> b?.days.orEmpty().mapNotNull { d -> d.parsedDate()?.let { it to d.toDailyAlmanac() } }.toMap() }
}
