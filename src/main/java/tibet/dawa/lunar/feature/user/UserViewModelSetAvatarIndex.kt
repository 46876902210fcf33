/*
 * Selects a built-in avatar by index, clearing any custom image path before syncing.
 */
package tibet.dawa.lunar.feature.user

internal suspend fun UserViewModel.setAvatarIndex(value: Int) {
    settings.setAvatarIndex(value)
    settings.setAvatarPath(null)
    syncAvatar(value, null)
}
