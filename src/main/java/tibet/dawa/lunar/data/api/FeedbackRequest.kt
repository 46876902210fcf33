package tibet.dawa.lunar.data.api

/** token is null when no one is signed in. */
data class FeedbackRequest(
    val token: String?,
    val contact: String,
    val content: String,
)
