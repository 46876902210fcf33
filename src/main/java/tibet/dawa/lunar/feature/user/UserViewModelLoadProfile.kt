/*
 * Fetches the backend profile and copies the avatar, birthday, name and profile fields into
 * settings and state. A null fetch is discarded, and so is a fetch during which profileGeneration
 * moved away from gen.
 */
package tibet.dawa.lunar.feature.user

suspend fun UserViewModel.loadProfile(gen: Int) {
    val profile = auth.fetchProfile() ?: return
    if (gen != profileGeneration) return
    // 应用后端头像
    applyServerAvatar(profile)
    // 后端生日：覆盖本地缓存
    profile.birthday?.takeIf { it.isNotBlank() }?.let { settings.setBirthDate(it) }
    profile.name?.let { settings.setUserName(it) }
    _state.value = _state.value.copy(profileGender = profile.gender, profileBirthday = profile.birthday, profileEmail = profile.email, profileBio = profile.bio)
}
