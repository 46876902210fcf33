/*
 * Request body for changing a password, with session token, old and new password.
 */
package tibet.dawa.lunar.data.api

data class PasswordChangeRequest(
    val token: String,
    val oldPwd: String,
    val newPwd: String,
)
