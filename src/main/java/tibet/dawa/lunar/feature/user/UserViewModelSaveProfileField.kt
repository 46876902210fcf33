package tibet.dawa.lunar.feature.user

internal suspend fun UserViewModel.saveProfileField(
    name: String?, gender: String?, birthday: String?, email: String?, bio: String?
) {
    val user = auth.updateProfile(name, gender, birthday, email, bio)
    // Null means the update failed; only the error flag is set.
    if (user == null) {
        _state.value = _state.value.copy(profileSaveFailed = true)
        return
    }
    user.birthday?.takeIf { it.isNotBlank() }?.let { b ->
        settings.setBirthDate(b)
    }
    // The stored name is what the header shows again on every settings write and after a restart.
    user.name?.let { settings.setUserName(it) }
    // Fields take the returned values, even null; only the name keeps its old value.
    _state.value = _state.value.copy(
        userName = user.name ?: _state.value.userName,
        profileGender = user.gender,
        profileBirthday = user.birthday,
        profileEmail = user.email,
        profileBio = user.bio
    )
}
