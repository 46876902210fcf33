/*
 * Declares DataStore preference keys for a cached bundle's JSON string and integer version, and a
 * normalizer that trims, collapses whitespace runs and lowercases using the root locale.
 */
package tibet.dawa.lunar.data.repo

import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import java.util.Locale

private val JSON = stringPreferencesKey("bundle_json")

private val VERSION = intPreferencesKey("bundle_version")

private val JSON_1 = stringPreferencesKey("bundle_json")

private val VERSION_1 = intPreferencesKey("bundle_version")

/** Normaliza una clave: recorta, colapsa espacios y pasa a minúsculas. */
private fun normKey(s: String): String =
    s.trim().replace(Regex("\\s+"), " ").lowercase(Locale.ROOT)
