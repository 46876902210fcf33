/*
 * Exposes one preferences DataStore, in a file named settings, on every Context.
 */
package tibet.dawa.lunar.data.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate keeps a single instance per process.
 */
val Context.settingsStore: DataStore<Preferences> by preferencesDataStore(name = "settings")
