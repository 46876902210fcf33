/*
 * Passes the given birth date string straight to settings without checking it.
 */
package tibet.dawa.lunar.feature.user

internal suspend fun UserViewModel.setBirthDate(iso: String) {
    settings.setBirthDate(iso)
}
