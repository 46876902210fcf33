/*
 * Keeps a festival bundle cached as JSON plus a Long version in a preferences DataStore and
 * exposes it as a flow of domain festivals. refresh reads the stored version, fetches from the API
 * and overwrites both keys, and writeCache stores a given bundle the same way. Because festivals
 * maps the store's data, each write from either method reaches its collectors.
 */
package tibet.dawa.lunar.data.repo

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import tibet.dawa.lunar.data.api.FestivalApi
import tibet.dawa.lunar.data.api.FestivalBundleData
import tibet.dawa.lunar.core.calendar.Festivals.Festival

/** Cache keys: the bundle JSON and its Long version. */
private val JSON_KEY = stringPreferencesKey("bundle_json")

private val VERSION_KEY = longPreferencesKey("bundle_version")

private val Context.festivalStore: DataStore<Preferences> by preferencesDataStore(
    name = "festival_cache"
)

class RemoteFestivalRepository(
    private val context: Context,
    private val api: FestivalApi,
) {
    private val gson = Gson()

    val festivals: Flow<List<Festival>> = context.festivalStore.data.map { preferences ->
        val json = preferences[JSON_KEY]
        json
            ?.let(::decodeBundle)
            ?.festivals
            ?.mapNotNull { it.toDomainOrNull() }
            .orEmpty()
    }

    suspend fun refresh(): FestivalBundleData? {
        // Null before any bundle has been written; it is passed to the API as is.
        val currentVersion = context.festivalStore.data.first()[VERSION_KEY]

        return try {
            val result = api.fetch(currentVersion, null)
            val remote = result.data

            if (!result.isSuccessful || remote == null) {
                return null
            }

            val cachedHasData = cachedBundleHasFestivals()
            // An empty version-0 bundle must not wipe a cache that still holds festivals.
            val shouldPreserveExisting =
                remote.version == 0L && remote.festivals.isEmpty() && cachedHasData
            // E.g. a remote version 0 with no festivals while the cache holds three: nothing is
            // written, so the old JSON and version stay.
            if (!shouldPreserveExisting) {
                context.festivalStore.edit { prefs ->
                    prefs[JSON_KEY] = gson.toJson(remote)
                    prefs[VERSION_KEY] = remote.version
                }
            }

            // Returned even when the write was skipped, so callers can still receive the empty
            // bundle.
            result.data
        } catch (e: Exception) {
            null
        }
    }

    /** Writes [bundle] to the cache as refresh does (used to seed from assets). */
    suspend fun writeCache(bundle: FestivalBundleData) {
        context.festivalStore.edit { prefs ->
            prefs[JSON_KEY] = gson.toJson(bundle)
            prefs[VERSION_KEY] = bundle.version
        }
    }

    private suspend fun cachedBundleHasFestivals(): Boolean {
        val json = context.festivalStore.data.first()[JSON_KEY] ?: return false
        val cachedBundle = decodeBundle(json)
        return cachedBundle?.festivals?.isNotEmpty() == true
    }

    // Parse failures become null, so corrupt cached JSON reads as having no festivals.
    fun decodeBundle(json: String): FestivalBundleData? = runCatching {
        gson.fromJson(json, FestivalBundleData::class.java)
    }.getOrNull()
}
