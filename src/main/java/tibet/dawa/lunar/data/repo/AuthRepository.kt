/*
 * Wraps AuthApi calls for login, registration, password recovery and change, profile reads and
 * edits, and feedback, and turns each response or caught exception into a plain return value.
 * Session state lives in SettingsRepository: loginWithPassword stores the token, and the
 * token-based calls read the latest stored value with first(), so they only reach the server after
 * a login has saved one. Failures come back in three shapes: Result.Failure with a message, a
 * nullable error string where null means success, or a bare null or false.
 */
package tibet.dawa.lunar.data.repo

import kotlinx.coroutines.flow.first
import tibet.dawa.lunar.data.api.AuthApi
import tibet.dawa.lunar.data.api.FeedbackRequest
import tibet.dawa.lunar.data.api.LoginData
import tibet.dawa.lunar.data.api.PasswordChangeRequest
import tibet.dawa.lunar.data.api.PasswordLoginRequest
import tibet.dawa.lunar.data.api.PasswordResetRequest
import tibet.dawa.lunar.data.api.ProfileData
import tibet.dawa.lunar.data.api.ProfileRequest
import tibet.dawa.lunar.data.api.ProfileUpdateRequest
import tibet.dawa.lunar.data.api.RegisterRequest
import tibet.dawa.lunar.data.api.SecQuestionRequest
import tibet.dawa.lunar.data.prefs.SettingsRepository

class AuthRepository(
    private val api: AuthApi,
    val settings: SettingsRepository,
) {
    /**
     * Used only by login and register; Failure holds the server message, else the exception
     * message, else a fixed fallback text.
     */
    sealed class Result {
        data class Success(val login: LoginData) : Result()
        data class Failure(val message: String) : Result()
    }

    suspend fun loginWithPassword(username: String, password: String): Result {
        return try {
            val r = api.loginWithPassword(PasswordLoginRequest(username, password))
            val d = r.data
            // Both checks are needed, so a successful response with null data still becomes
            // Failure("login failed") when no message is present.
            if (r.isSuccessful && d != null) {
                // This is the only place a session is saved; register returns LoginData without
                // storing it.
                settings.saveSession(d.token, d.name, username)
                Result.Success(d)
            } else {
                Result.Failure(r.message ?: "login failed")
            }
        } catch (e: Exception) {
            Result.Failure(e.message ?: "network error")
        }
    }

    suspend fun fetchProfile(): ProfileData? {
        return try {
            // With no stored token this returns null before any request, so callers cannot tell
            // "no session" apart from a server or network failure.
            val token = settings.token.first() ?: return null
            val r = api.profile(ProfileRequest(token))
            if (r.isSuccessful) r.data else null
        } catch (e: Exception) {
            null
        }
    }

    suspend fun secQuestion(username: String): String? {
        return try {
            val r = api.secQuestion(SecQuestionRequest(username))
            if (r.isSuccessful) r.data?.question else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Inverted result: null means the reset succeeded, and any non-null string is the error text
     * to show.
     */
    suspend fun resetPassword(username: String, answer: String, newPwd: String): String? {
        return try {
            val r = api.resetPassword(PasswordResetRequest(username, answer, newPwd))
            if (r.isSuccessful) {
                null
            } else {
                r.message ?: "reset failed"
            }
        } catch (e: Exception) {
            e.message ?: "network error"
        }
    }

    suspend fun changePassword(oldPwd: String, newPwd: String): String? {
        return try {
            // The early return sits inside try, so a missing session yields "no session" without a
            // request, just as a failure would yield its message.
            val token = settings.token.first() ?: return "no session"
            val r = api.changePassword(PasswordChangeRequest(token, oldPwd, newPwd))
            if (r.isSuccessful) {
                null
            } else {
                r.message ?: "change failed"
            }
        } catch (e: Exception) {
            e.message ?: "network error"
        }
    }

    suspend fun sendFeedback(content: String, contact: String): Boolean {
        return try {
            // Unlike the other token calls, a null token is not rejected here and is sent in the
            // request as is.
            val token = settings.token.first()
            api.sendFeedback(FeedbackRequest(token, contact, content)).isSuccessful
        } catch (e: Exception) {
            false
        }
    }

    suspend fun register(
        phone: String,
        password: String,
        name: String,
        gender: String,
        birthday: String,
        secQuestion: String,
        secAnswer: String,
        email: String?,
        bio: String?,
    ): Result {
        return try {
            val r = api.register(
                RegisterRequest(
                    phone,
                    password,
                    name,
                    gender,
                    birthday,
                    secQuestion,
                    secAnswer,
                    // Optional fields: blank input is sent as null
                    email?.ifBlank { null },
                    bio?.ifBlank { null },
                ),
            )
            // Same rule as login: success needs a non-null body, but no session is written.
            val d = r.data
            if (r.isSuccessful && d != null) {
                Result.Success(d)
            } else {
                Result.Failure(r.message ?: "register failed")
            }
        } catch (e: Exception) {
            Result.Failure(e.message ?: "network error")
        }
    }

    /**
     * Every field defaults to null, so a caller can pass only the fields it edits; the rest are
     * sent as null.
     */
    suspend fun updateProfile(
        name: String? = null,
        gender: String? = null,
        birthdayText: String? = null,
        email: String? = null,
        bio: String? = null,
        avatarPreset: Int? = null,
        avatarCustom: String? = null,
    ): ProfileData? {
        return try {
            val token = settings.token.first() ?: return null
            val r = api.updateProfile(
                ProfileUpdateRequest(
                    token = token,
                    name = name,
                    email = email,
                    bio = bio,
                    birthday = birthdayText,
                    avatarPreset = avatarPreset,
                    gender = gender,
                    avatarCustom = avatarCustom,
                ),
            )
            // Returns the profile from the response body, or null when the call failed, the token
            // was missing, or an exception was caught.
            if (r.isSuccessful) r.data else null
        } catch (e: Exception) {
            null
        }
    }
}
