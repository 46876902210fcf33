package tibet.dawa.lunar.data.prefs

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Language used when none has been stored yet. */
private const val DEFAULT_LANGUAGE_OUTSIDE_COMPOSITION = "bo"

/**
 * User preferences & session backed by DataStore.
 *
 * The phone number is stored separately from the display name ([Keys.USER_NAME]).
 */
class SettingsRepository(private val context: Context) {

    private val prefs get() = context.settingsStore

    object Keys {
        val LANGUAGE = stringPreferencesKey("language")
        val VOICE_ENABLED = booleanPreferencesKey("voice_enabled")
        val NOTIFICATIONS = booleanPreferencesKey("notifications_enabled")
        val TOKEN = stringPreferencesKey("auth_token")
        val USER_NAME = stringPreferencesKey("user_name")
        val USER_PHONE = stringPreferencesKey("user_phone")
        val USER_LOGIN_TYPE = stringPreferencesKey("user_login_type")
        val BIRTH_DATE = stringPreferencesKey("birth_date")
        // Selected avatar index (0..7). Default 0.
        val AVATAR_INDEX = intPreferencesKey("avatar_index")
        // Path of a custom avatar image.
        val AVATAR_PATH = stringPreferencesKey("avatar_path")
        val TIBETAN_FONT = stringPreferencesKey("tibetan_font")
    }

    // Defaults to Tibetan ("bo").
    val language: Flow<String> = prefs.data.map { it[Keys.LANGUAGE] ?: DEFAULT_LANGUAGE_OUTSIDE_COMPOSITION }

    /**
     * Persist language to DataStore and mirror it into the lightweight "boot"
     * SharedPreferences under "lang".
     */
    suspend fun setLanguage(value: String) {
        // The DataStore write finishes first; if it throws, the "boot" copy is left unchanged.
        // apply() then writes the copy asynchronously.
        prefs.edit { it[Keys.LANGUAGE] = value }
        context.getSharedPreferences("boot", Context.MODE_PRIVATE)
            .edit().putString("lang", value).apply()
    }

    /** Switches between Tibetan and English, stores the new language and returns it. */
    suspend fun toggleLanguage(current: String): String {
        val next = if (current == "bo") "en" else "bo"
        setLanguage(next)
        return next
    }

    /**
     * Voice and notifications count as enabled until explicitly turned off, and clearSession
     * leaves both settings untouched.
     */
    val voiceEnabled: Flow<Boolean> = prefs.data.map { it[Keys.VOICE_ENABLED] ?: true }
    val notificationsEnabled: Flow<Boolean> = prefs.data.map { it[Keys.NOTIFICATIONS] ?: true }
    /** The one notification switch gates both festival notices and event reminders. */
    val masterEnabled: Flow<Boolean> get() = notificationsEnabled
    val eventRemindersEnabled: Flow<Boolean> get() = notificationsEnabled
    val token: Flow<String?> = prefs.data.map { it[Keys.TOKEN] }

    /** User's display name. */
    val userName: Flow<String?> = prefs.data.map { it[Keys.USER_NAME] }
    /** Phone number of the logged-in user. */
    val userPhone: Flow<String?> = prefs.data.map { it[Keys.USER_PHONE] }

    /** Login method: `"phone"` after [saveSession], `"guest"` by default. */
    val loginType: Flow<String> = prefs.data.map { it[Keys.USER_LOGIN_TYPE] ?: "guest" }

    val birthDate: Flow<String?> = prefs.data.map { it[Keys.BIRTH_DATE] }
    val avatarIndex: Flow<Int> = prefs.data.map { it[Keys.AVATAR_INDEX] ?: 0 }
    /**
     * Never emits null despite the nullable type, because an unset value becomes "default".
     */
    val tibetanFont: Flow<String?> = prefs.data.map { it[Keys.TIBETAN_FONT] ?: "default" }
    val avatarPath: Flow<String?> = prefs.data.map { it[Keys.AVATAR_PATH] }

    /**
     * A null path removes the key, so avatarPath emits null rather than an empty string.
     */
    suspend fun setAvatarPath(path: String?) = prefs.edit { prefs ->
        if (path == null) prefs.remove(Keys.AVATAR_PATH)
        else prefs[Keys.AVATAR_PATH] = path
    }

    suspend fun setVoiceEnabled(value: Boolean) {
        prefs.edit { it[Keys.VOICE_ENABLED] = value }
    }

    suspend fun setNotificationsEnabled(value: Boolean) {
        prefs.edit { it[Keys.NOTIFICATIONS] = value }
    }

    suspend fun setTibetanFont(value: String) {
        prefs.edit { it[Keys.TIBETAN_FONT] = value }
    }

    suspend fun setBirthDate(value: String) {
        prefs.edit { it[Keys.BIRTH_DATE] = value }
    }

    suspend fun setUserName(value: String) {
        prefs.edit { it[Keys.USER_NAME] = value }
    }

    suspend fun clearBirthDate() {
        prefs.edit { it.remove(Keys.BIRTH_DATE) }
    }

    suspend fun setAvatarIndex(value: Int) {
        // Out-of-range indexes are clamped, e.g. 9 is stored as 7 and -1 as 0.
        prefs.edit { it[Keys.AVATAR_INDEX] = value.coerceIn(0, 7) }
    }

    suspend fun saveSession(tokenValue: String, name: String?, phone: String?) {
        prefs.edit {
            it[Keys.TOKEN] = tokenValue
            // A null name or phone is stored as an empty string, so after login these flows emit
            // "" rather than null.
            it[Keys.USER_NAME] = name ?: ""
            it[Keys.USER_PHONE] = phone ?: ""
            it[Keys.USER_LOGIN_TYPE] = "phone"
        }
    }

    suspend fun clearSession() {
        prefs.edit {
            it.remove(Keys.TOKEN)
            it.remove(Keys.USER_NAME)
            it.remove(Keys.USER_PHONE)
            // With the login type removed, loginType falls back to "guest".
            it.remove(Keys.USER_LOGIN_TYPE)
            // Reset local personalization on logout (avatar, custom avatar, birth date);
            // the Tibetan font setting is kept.
            it.remove(Keys.AVATAR_INDEX)
            it.remove(Keys.AVATAR_PATH)
            it.remove(Keys.BIRTH_DATE)
        }
    }
}
