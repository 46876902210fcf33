/*
 * All fields are required except email and bio, the only nullable ones.
 */
package tibet.dawa.lunar.data.api

data class RegisterRequest(
    val phone: String,
    val password: String,
    val name: String,
    val gender: String,
    val birthday: String,
    val secQuestion: String,
    val secAnswer: String,
    val email: String?,
    val bio: String?
)
