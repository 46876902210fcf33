package tibet.dawa.lunar.data.api

data class SecQuestionRequest(
    val username: String,
)
