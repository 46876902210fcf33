package tibet.dawa.lunar.data.api

/**
 * Envelope of every server reply: code 0 is success, any other code is an error whose text is in
 * message. data is null for calls that carry only a status.
 */
data class ApiResponse<T>(
    val code: Int = 0,
    val message: String? = null,
    val data: T? = null,
) {
    val isSuccessful: Boolean get() = code == 0
}
