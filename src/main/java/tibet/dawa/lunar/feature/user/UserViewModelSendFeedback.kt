/*
 * Sends the trimmed feedback with the app version and passes auth's result to onDone.
 */
package tibet.dawa.lunar.feature.user

internal suspend fun UserViewModel.sendFeedback(text: String, appVersion: String, onDone: (Boolean) -> Unit) {
    onDone(auth.sendFeedback(text.trim(), appVersion))
}
