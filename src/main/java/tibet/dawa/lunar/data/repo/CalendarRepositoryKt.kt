package tibet.dawa.lunar.data.repo

import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import java.util.Locale

internal val JSON = stringPreferencesKey("bundle_json")

internal val VERSION = intPreferencesKey("bundle_version")

/**
 * Same name as JSON, but kept in the festival store, whose version is a Long.
 */
internal val JSON_KEY = stringPreferencesKey("bundle_json")

internal val VERSION_KEY = longPreferencesKey("bundle_version")

/** Normaliza una clave: recorta, colapsa espacios y pasa a minúsculas. */
private fun normKey(s: String): String =
    s.trim().replace(Regex("\\s+"), " ").lowercase(Locale.ROOT)
