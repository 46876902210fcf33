/*
 * Writes the notifications on/off flag to settings and does nothing else.
 */
package tibet.dawa.lunar.feature.user

internal suspend fun UserViewModel.setNotificationsEnabled(value: Boolean) {
    settings.setNotificationsEnabled(value)
}
