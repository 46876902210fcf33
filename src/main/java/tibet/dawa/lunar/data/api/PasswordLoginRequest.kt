package tibet.dawa.lunar.data.api

/** username is the phone number or name the account was registered with. */
data class PasswordLoginRequest(
    val username: String,
    val password: String,
)
