/*
 * Maps classId to a button action: 0 logs out, 1 sets language "bo", and any other value sets
 * "en".
 */
package tibet.dawa.lunar.feature.user

/** Logout and language buttons. */
internal class LogoutOrLanguageAction(
    private val model: UserViewModel,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> model.logout()
            1 -> model.setLanguage("bo")
            else -> model.setLanguage("en")
        }
    }
}
