package tibet.dawa.lunar.data.api

/** Session token and display name returned by login and registration. */
data class LoginData(
    val token: String,
    val name: String? = null,
)
