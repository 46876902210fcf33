/*
 * Keeps a disk cache of home-screen scenery images matched to a server list and returns the local
 * files. refresh fetches the remote version and image list and compares it with the version that
 * readIndex loads from index.json. It then reuses localImages, downloads into the cache directory,
 * or wipes the cache, and writeIndex records the result. The Mutex serializes calls, so one
 * refresh finishes before the next reads cached or touches the directory. isInCacheDir checks
 * every file name taken from the server or the index.
 */
package tibet.dawa.lunar.data.repo

import android.content.Context
import java.io.File
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.Volatile
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import tibet.dawa.lunar.BuildConfig

/**
 * 首页风景图"版本校验 + 延迟下载"仓库。
 *
 * 拿服务端清单的 `version` 与本地 `index.json` 的 `version` 比对：
 * - **不一致**（含本地从没缓存过）：逐张下载到本地 `filesDir/scenery/`，已存在**同名**且**大小一致**不重复拉，
 *   本地**多余**的图顺手清掉，写新 `index.json`（含 version）。
 * - **一致**：不下载，只用本地已有的图。
 * - **清单为空** → 清掉本地缓存的图，直接返回空。
 *
 * 线程：OkHttp 阻塞调用一律在 `Dispatchers.IO`；内存缓存 [cached] + [Mutex] 保护同一进程内的多次调用。
 * 网络/IO 异常吞掉**不抛给上层**。
 */
class SceneryRepository(context: Context, private val okHttp: OkHttpClient) {

    private val mutex = Mutex()
    private val cacheDir = File(context.applicationContext.filesDir, "scenery")
    private val indexFile = File(cacheDir, "index.json")

    /** 内存缓存；只在拿到服务端清单时写回。 */
    @Volatile internal var cached: List<File>? = null

    /**
     * 取本次可用风景图清单（已落盘的本地文件）。`shouldRefresh=true` 或内存缓存为空时联网做版本校验/下载，
     * 否则直接返回内存缓存。返回空表示没可用风景。
     */
    suspend fun refresh(shouldRefresh: Boolean): List<File> {
        return mutex.withLock {
            // The return is non-local (withLock is inline), so a cached list skips both the
            // network and the lock body when no refresh is asked for.
            cached?.let { if (!shouldRefresh) return it }
            withContext(Dispatchers.IO) {
                val local = readIndex()
                val remote = runCatching {
                    // trimEnd avoids a double slash when BASE_URL already ends with one.
                    val b = Request.Builder().url(BuildConfig.BASE_URL.trimEnd('/') + "/v1/scenery/list").build()
                    okHttp.newCall(b).execute().use { r ->
                        if (!r.isSuccessful) return@use null
                        val body = r.body ?: return@use null
                        // Expected shape is
                        // {"data":{"version":...,"images":[{"name":...,"size":...}]}}; a non-2xx
                        // status, missing body or parse exception all make remote null.
                        val t = JSONObject(body.string()).optJSONObject("data") ?: return@use null
                        val version = t.optString("version")
                        val arr = t.optJSONArray("images")
                        val images = if (arr == null) emptyList() else (0 until arr.length())
                            .mapNotNull { i -> arr.optJSONObject(i)?.let { it.optString("name") to it.optLong("size", -1L) } }
                        version to images
                    }
                }.getOrNull()

                val result = when {
                    // This offline result is not stored in cached (see the end of the block), so
                    // the next call tries the server again.
                    remote == null -> localImages(local) // 服务端不可用：用本地缓存兜底，没有则空
                    remote.second.isEmpty() -> {
                        // 服务端清单为空：清掉本地缓存的图
                        cacheDir.listFiles()?.forEach { if (it.isFile && it.name != indexFile.name) it.delete() }
                        // Writing a version here makes the next non-empty list count as a version
                        // change and download again.
                        writeIndex("empty" to emptyList())
                        emptyList()
                    }
                    local == null || local.first != remote.first -> {
                        // 版本变了：逐张下（已存在同名+大小一致跳过），多余的按本次 remote 清单清理
                        cacheDir.mkdirs()
                        val validNames = remote.second.map { it.first }
                        val files = ArrayList<File>()
                        for ((name, size) in remote.second) {
                            val f = File(cacheDir, name)
                            // 只接受落在缓存目录内的文件名。
                            if (!isInCacheDir(f)) continue
                            // 已存在且大小一致跳过重拉（服务端没给大小时只要文件非空即可）。
                            if (f.isFile && f.length() > 0 && (size <= 0 || f.length() == size)) {
                                files += f; continue
                            }
                            val url = BuildConfig.BASE_URL.trimEnd('/') + "/v1/scenery/file/" + URLEncoder.encode(name, "UTF-8")
                            // 先落临时文件，大于 1KB 才覆盖正式文件，避免落半张。
                            runCatching<Unit> {
                                val tmp = File(cacheDir, "$name.tmp")
                                val b = Request.Builder().url(url).build()
                                okHttp.newCall(b).execute().use { r ->
                                    if (!r.isSuccessful) return@runCatching
                                    r.body?.let { body ->
                                        body.source().inputStream().use { s -> tmp.outputStream().use { o -> s.copyTo(o, 8 * 1024) } }
                                    }
                                }
                                // A body of 1024 bytes or less is treated as failed and discarded,
                                // so an existing f stays untouched.
                                if (tmp.isFile && tmp.length() > 1024) {
                                    // The old file is removed first so renameTo does not have to
                                    // replace an existing target.
                                    if (f.isFile) f.delete()
                                    if (tmp.renameTo(f)) return@runCatching
                                }
                                tmp.delete()
                            }
                            // If the download failed but an older copy of f exists, that copy is
                            // still returned and indexed.
                            if (f.isFile && f.length() > 0) files += f
                        }
                        // 多余的清掉
                        cacheDir.listFiles()?.forEach { if (it.isFile && it.name !in validNames && it.name != indexFile.name) it.delete() }
                        // The index lists only the files actually present, not every name in the
                        // remote list.
                        writeIndex(remote.first to files.map { it.name })
                        files
                    }
                    else -> localImages(local) // 版本一致：不下载
                }
                // cached only changes when the server answered.
                if (remote != null) cached = result
                result
            }
        }
    }

    /** 读本地 index.json（解析失败 null）。 */
    internal fun readIndex(): Pair<String, List<String>>? {
        if (!indexFile.isFile) return null
        return runCatching {
            val o = JSONObject(indexFile.readText())
            val arr = o.optJSONArray("names")
            // Non-string entries are coerced by optString rather than failing the whole read.
            val names = if (arr == null) emptyList() else (0 until arr.length()).map { arr.optString(it) }
            o.optString("version") to names
        }.getOrNull()
    }

    /** 写 index.json（原子语义从简：直接覆盖）。 */
    private fun writeIndex(v: Pair<String, List<String>>) {
        runCatching {
            cacheDir.mkdirs()
            indexFile.writeText(JSONObject().put("version", v.first).put("names", JSONArray(v.second)).toString())
        }
    }

    /** 本地索引里存在且文件在的图。 */
    internal fun localImages(local: Pair<String, List<String>>?): List<File> {
        val names = local?.second ?: return emptyList()
        // Names from the index are checked again, so an edited index.json cannot point outside the
        // directory.
        return names.map { File(cacheDir, it) }.filter { isInCacheDir(it) && it.isFile && it.length() > 0 }
    }

    /** 文件规范路径是否位于缓存目录之内。 */
    private fun isInCacheDir(f: File): Boolean = runCatching {
        // The appended separator keeps a sibling such as "scenery2/x" from matching, and a name
        // like "../x" resolves outside and fails; any exception from canonicalPath counts as
        // false.
        f.canonicalPath.startsWith(cacheDir.canonicalPath + File.separator)
    }.getOrDefault(false)
}
