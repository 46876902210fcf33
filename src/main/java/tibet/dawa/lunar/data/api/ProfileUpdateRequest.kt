/*
 * Pairs a required token with nullable fields, and lacks ProfileData's phone and avatar.
 */
package tibet.dawa.lunar.data.api

data class ProfileUpdateRequest(
    val token: String,
    val name: String?,
    val gender: String?,
    val birthday: String?,
    val email: String?,
    val bio: String?,
    val avatarPreset: Int?,
    val avatarCustom: String?
)
