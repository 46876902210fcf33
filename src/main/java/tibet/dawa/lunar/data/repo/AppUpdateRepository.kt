package tibet.dawa.lunar.data.repo

import tibet.dawa.lunar.data.api.AppApi
import tibet.dawa.lunar.data.api.AppVersionData

/**
 * Latest published app version from the server. Fails soft (null) when
 * the request fails or the response is not successful.
 */
class AppUpdateRepository(private val api: AppApi) {
    suspend fun latest(): AppVersionData? = try {
        val r = api.version()
        // A successful response can still carry null data, and callers get the same null.
        if (r.isSuccessful) r.data else null
    } catch (e: Throwable) {
        null
    }
}
