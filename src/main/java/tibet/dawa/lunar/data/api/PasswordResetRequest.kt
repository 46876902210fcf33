package tibet.dawa.lunar.data.api

/** Sets newPwd when answer matches the account's security answer. */
data class PasswordResetRequest(
    val username: String,
    val answer: String,
    val newPwd: String,
)
