package tibet.dawa.lunar.data.api

data class SecQuestionData(
    val question: String? = null,
)
