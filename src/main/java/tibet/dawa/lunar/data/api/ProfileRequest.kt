/*
 * Wraps a single non-null token string as the entire payload.
 */
package tibet.dawa.lunar.data.api

data class ProfileRequest(
    val token: String
)
