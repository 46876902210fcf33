package tibet.dawa.lunar.feature.user

internal suspend fun UserViewModel.sendFeedback(text: String, appVersion: String, onDone: (Boolean) -> Unit) {
    // The callback gets whether the server took it; the trimmed text is the content, the version the contact.
    onDone(auth.sendFeedback(appVersion, text.trim()))
}
