/*
 * Stores the chosen language value in settings and does nothing else.
 */
package tibet.dawa.lunar.feature.user

internal suspend fun UserViewModel.setLanguage(value: String) {
    settings.setLanguage(value)
}
