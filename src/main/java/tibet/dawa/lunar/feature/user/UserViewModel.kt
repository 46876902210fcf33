/*
 * Keeps the User tab's UI state in one MutableStateFlow, seeded with guest defaults and the
 * installed version name. init starts coroutines that copy settings into that state: language
 * through SettingsCollector with id 0, the other settings through observer classes, plus one
 * update check. Account and settings actions launch their suspend bodies in viewModelScope through
 * go and return at once, so results come back through state or through callbacks. Form edits
 * replace the state synchronously through edit. UserFactory builds the view model.
 * SettingsCollector turns each emitted value into a copy of the state with one field changed,
 * chosen by its id.
 */
package tibet.dawa.lunar.feature.user

import android.content.Context
import android.util.Base64
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import tibet.dawa.lunar.R
import tibet.dawa.lunar.data.api.ProfileData
import tibet.dawa.lunar.data.prefs.SettingsRepository
import tibet.dawa.lunar.data.repo.AppUpdateRepository
import tibet.dawa.lunar.data.repo.AuthRepository
// The member bodies live in the UserViewModelXxx.kt files as suspend extensions; a member of the
// same name would shadow them, so they are reached under these names.
import tibet.dawa.lunar.feature.user.changePassword as changePasswordBody
import tibet.dawa.lunar.feature.user.clearBirthDate as clearBirthDateBody
import tibet.dawa.lunar.feature.user.fetchSecQuestion as fetchSecQuestionBody
import tibet.dawa.lunar.feature.user.loginWithPassword as loginWithPasswordBody
import tibet.dawa.lunar.feature.user.logout as logoutBody
import tibet.dawa.lunar.feature.user.register as registerBody
import tibet.dawa.lunar.feature.user.resetPassword as resetPasswordBody
import tibet.dawa.lunar.feature.user.saveProfileField as saveProfileFieldBody
import tibet.dawa.lunar.feature.user.sendFeedback as sendFeedbackBody
import tibet.dawa.lunar.feature.user.setAvatarIndex as setAvatarIndexBody
import tibet.dawa.lunar.feature.user.setBirthDate as setBirthDateBody
import tibet.dawa.lunar.feature.user.setCustomAvatar as setCustomAvatarBody
import tibet.dawa.lunar.feature.user.setLanguage as setLanguageBody
import tibet.dawa.lunar.feature.user.setNotificationsEnabled as setNotificationsEnabledBody

/** View model of the User tab: settings mirrored into [state], account calls run in viewModelScope. */
class UserViewModel(
    val auth: AuthRepository,
    val settings: SettingsRepository,
    val appContext: Context,
    val appUpdate: AppUpdateRepository,
) : ViewModel() {
    /**
     * currentVersion is read once, at construction. If the package lookup throws or versionName is
     * null, it becomes an empty string, which hasUpdate treats as version 0.
     */
    val _state = MutableStateFlow(
        UserState(
            loginType = "guest", userName = null, userPhone = null, language = "bo", voiceEnabled = true,
            notificationsEnabled = true, avatarIndex = 0, avatarPath = null, birthDate = null, tibetanFont = "default",
            phoneInput = "", codeInput = "", codeSent = false, loginMode = "password", passwordInput = "",
            passwordConfirm = "", nameInput = "", gender = "", regBirthday = null, emailInput = "", bioInput = "",
            secQuestionInput = "", secAnswerInput = "", secQuestion = null, registered = false, busy = false,
            hasError = false, profileGender = null, profileBirthday = null, profileEmail = null, profileBio = null,
            profileSaveFailed = false,
            currentVersion = runCatching {
                appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName
            }.getOrNull() ?: "",
            latestVersion = null, latestSizeBytes = null, updateDownloadId = null,
        )
    )
    /**
     * Gives the UI a read-only view. _state itself stays public, and SettingsCollector assigns to
     * it directly.
     */
    val state: StateFlow<UserState> = _state

    // Where the latest APK is served, from the last update check.
    var apkUrl: String? = null

    // Raised by logout so that a profile fetched before it is dropped.
    var profileGeneration = 0

    /**
     * Each launch is an independent collector that lives until viewModelScope is cancelled. Launch
     * order does not fix the order in which their first values reach the state.
     */
    init {
        viewModelScope.launch { settings.language.collect(SettingsCollector(this@UserViewModel, 0)) }
        viewModelScope.launch { LoginTypeObserver(this@UserViewModel).run() }
        viewModelScope.launch { TibetanFontObserver(this@UserViewModel).run() }
        viewModelScope.launch { VoiceEnabledObserver(this@UserViewModel).run() }
        viewModelScope.launch { NotificationsObserver(this@UserViewModel).run() }
        viewModelScope.launch { LoginProfileObserver(this@UserViewModel).run() }
        viewModelScope.launch { UserNameObserver(this@UserViewModel).run() }
        viewModelScope.launch { UserPhoneObserver(this@UserViewModel).run() }
        viewModelScope.launch { AvatarIndexObserver(this@UserViewModel).run() }
        viewModelScope.launch { AvatarPathObserver(this@UserViewModel).run() }
        viewModelScope.launch { BirthDateObserver(this@UserViewModel).run() }
        viewModelScope.launch { AppUpdateCheck(this@UserViewModel).run() }
    }

    /**
     * Fire-and-forget: the caller gets Unit back at once, before block has finished.
     */
    private fun go(block: suspend () -> Unit) {
        viewModelScope.launch { block() }
    }

    fun logout() = go { logoutBody() }
    fun setLanguage(value: String) = go { setLanguageBody(value) }
    fun setTibetanFont(value: String) = go { SetTibetanFontAction(this, value)() }
    fun setVoiceEnabled(value: Boolean) = go { SetVoiceEnabledAction(this, value)() }
    fun setNotificationsEnabled(value: Boolean) = go { setNotificationsEnabledBody(value) }
    fun setAvatarIndex(value: Int) = go { setAvatarIndexBody(value) }
    fun setCustomAvatar(path: String) = go { setCustomAvatarBody(path) }
    fun setBirthDate(iso: String) = go { setBirthDateBody(iso) }
    fun clearBirthDate() = go { clearBirthDateBody() }
    fun saveProfileField(
        name: String? = null, gender: String? = null, birthday: String? = null, email: String? = null, bio: String? = null,
    ) = go { saveProfileFieldBody(name, gender, birthday, email, bio) }
    fun changePassword(oldPw: String, newPw: String, onDone: (Boolean) -> Unit) = go { changePasswordBody(oldPw, newPw, onDone) }
    fun fetchSecQuestion(onResult: (String?) -> Unit) = go { fetchSecQuestionBody(onResult) }
    fun resetPassword(onDone: (Boolean) -> Unit) = go { resetPasswordBody(onDone) }
    /**
     * The public parameters are appVersion then text, but the body receives text then appVersion,
     * so a change to either signature must keep this mapping right.
     */
    fun sendFeedback(appVersion: String, text: String, onDone: (Boolean) -> Unit) = go { sendFeedbackBody(text, appVersion, onDone) }
    fun loginWithPassword() = go { loginWithPasswordBody() }
    /**
     * Passes the state as it is when the coroutine starts; edits made after that are not seen by
     * this registration.
     */
    fun register() = go { registerBody(_state.value) }

    /**
     * Replaces the whole value with a transformed copy. StateFlow skips values equal to the
     * current one, so writing the same input again emits nothing.
     */
    private fun edit(change: UserState.() -> UserState) {
        _state.value = _state.value.change()
    }

    fun updatePhone(v: String) = edit { copy(phoneInput = v) }
    fun updatePassword(v: String) = edit { copy(passwordInput = v) }
    fun updatePasswordConfirm(v: String) = edit { copy(passwordConfirm = v) }
    fun updateName(v: String) = edit { copy(nameInput = v) }
    fun updateGender(v: String) = edit { copy(gender = v) }
    fun updateEmail(v: String) = edit { copy(emailInput = v) }
    fun updateBio(v: String) = edit { copy(bioInput = v) }
    fun updateSecQuestionInput(v: String) = edit { copy(secQuestionInput = v) }
    fun updateSecAnswerInput(v: String) = edit { copy(secAnswerInput = v) }
    fun updateRegBirthday(v: String?) = edit { copy(regBirthday = v) }
    fun setUpdateDownloadId(id: Long?) = edit { copy(updateDownloadId = id) }

    /** True when the server's version is newer than the installed one (compared part by part). */
    fun hasUpdate(): Boolean {
        // With no latestVersion, for example before any check has finished, there is never an
        // update.
        val latest = _state.value.latestVersion ?: return false
        // Parts that are not numbers count as 0, so "1.2.beta" becomes [1, 2, 0].
        val a = latest.split('.').map { it.toIntOrNull() ?: 0 }
        val b = _state.value.currentVersion.split('.').map { it.toIntOrNull() ?: 0 }
        // Missing trailing parts count as 0, so "1.2" and "1.2.0" are equal. Example: latest
        // "1.10" against current "1.9.3" gives [1,10] and [1,9,3]; at i=0 the difference is 0, at
        // i=1 it is 1, so the result is true.
        for (i in 0 until maxOf(a.size, b.size)) {
            val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (d != 0) return d > 0
        }
        // Every part is equal, so the versions match.
        return false
    }

    /** Asks the server again; says so when the installed version is already the latest. */
    fun requestUpdateCheck(context: Context) = go {
        // The check is awaited in the same coroutine, so hasUpdate sees its result. The toast
        // shows only when no newer version was found.
        AppUpdateCheck(this).run()
        if (!hasUpdate()) Toast.makeText(context, R.string.user_version_latest, Toast.LENGTH_SHORT).show()
    }

    /** Sends the chosen avatar (a preset index or a photo as a data URL) to the profile. */
    suspend fun syncAvatar(index: Int?, dataUrl: String?) {
        auth.updateProfile(avatarPreset = index, avatarCustom = dataUrl)
    }

    /** Takes the profile's avatar: a photo (data URL) is saved as avatar_server.jpg, else the preset index. */
    suspend fun applyServerAvatar(profile: ProfileData) {
        // A non-blank custom photo wins over the preset index; the preset is used only when there
        // is no photo.
        val custom = profile.avatarCustom
        if (!custom.isNullOrBlank()) {
            val file = File(appContext.filesDir, "avatar_server.jpg")
            // Decodes the Base64 after the first comma of the data URL; with no comma,
            // substringAfter returns the whole string. Each write overwrites the same file. If
            // decoding or writing throws, the avatar path is not set and the preset is not applied
            // either.
            runCatching { file.writeBytes(Base64.decode(custom.substringAfter(','), Base64.DEFAULT)) }
                .onSuccess { settings.setAvatarPath(file.path) }
        } else if (profile.avatarPreset != null) {
            settings.setAvatarIndex(profile.avatarPreset)
        }
    }
}

/** Builds [UserViewModel] with the app's repositories. */
class UserFactory(
    private val auth: AuthRepository,
    private val settings: SettingsRepository,
    private val appContext: Context,
    private val appUpdate: AppUpdateRepository,
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always builds a UserViewModel; the cast is unchecked, so the
     * requested type has to be UserViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = UserViewModel(auth, settings, appContext, appUpdate) as T
}

/** Copies one settings flow, tagged by [id], into the view model's state. */
class SettingsCollector(private val model: UserViewModel, private val id: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val s = model._state.value
        // id picks the field, and value is cast to that field's type. A value of the wrong type
        // throws ClassCastException. For id 2, a null value becomes "default".
        model._state.value = when (id) {
            0 -> s.copy(language = value as String)
            1 -> s.copy(loginType = value as String)
            2 -> s.copy(tibetanFont = value as String? ?: "default")
            3 -> s.copy(voiceEnabled = value as Boolean)
            4 -> s.copy(notificationsEnabled = value as Boolean)
            // Signed in: load the profile (apart from this collector, as it writes settings); signed out: forget it.
            5 -> if (value != "guest") {
                // Any value other than "guest", null included, starts a profile load in its own
                // coroutine with the current profileGeneration. return skips the state assignment,
                // so the state stays unchanged for now.
                model.viewModelScope.launch { model.loadProfile(model.profileGeneration) }
                return
            } else {
                // Signing out clears only the profile fields. loginType itself is set by id 1.
                s.copy(profileGender = null, profileBirthday = null, profileEmail = null, profileBio = null, profileSaveFailed = false)
            }
            6 -> s.copy(userName = value as String?)
            7 -> s.copy(userPhone = value as String?)
            8 -> s.copy(avatarIndex = value as Int)
            // Any id outside 0..9 falls through to birthDate.
            9 -> s.copy(avatarPath = value as String?)
            else -> s.copy(birthDate = value as String?)
        }
    }
}
