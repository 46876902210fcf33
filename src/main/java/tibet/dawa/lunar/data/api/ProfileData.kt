/*
 * Holds profile fields that are all nullable and default to null, so any subset may be present.
 */
package tibet.dawa.lunar.data.api

data class ProfileData(
    val name: String? = null,
    val phone: String? = null,
    val avatar: String? = null,
    val gender: String? = null,
    val birthday: String? = null,
    val email: String? = null,
    val bio: String? = null,
    val avatarPreset: Int? = null,
    val avatarCustom: String? = null
)
