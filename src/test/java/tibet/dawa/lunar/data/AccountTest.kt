/*
 * Runs AuthRepository against a local HTTP server started once for the class, with each test
 * instance building its own DataContainer on the Robolectric application context. Each instance
 * draws a random phone number and derives the user name from it, so accounts made by different
 * tests do not collide on the shared server. Tests check the server's replies, surfaced as Result
 * values or message strings, and what login and logout leave in the settings flows. One test
 * points the base URL property at a second server and restores it afterwards.
 */
package tibet.dawa.lunar.data

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlin.random.Random
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tibet.dawa.lunar.data.repo.AuthRepository.Result
import tibet.dawa.lunar.stubs.StubServer

/** Accounts through AuthRepository against the stand-in server, and the settings they live in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() { StubServer.start(0) }
    }

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val container = DataContainer(context)
    private val auth = container.authRepository
    /**
     * nextInt excludes its upper bound, so the suffix is always eight digits and the number eleven
     * digits long.
     */
    private val phone = "138" + Random.nextInt(10_000_000, 99_999_999)
    private val name = "Dawa $phone"

    /**
     * The defaults register this instance's own account; a different password or phone keeps the
     * same name, which the duplicate checks rely on.
     */
    private suspend fun register(password: String = "snow-lion", phone: String = this.phone) =
        auth.register(phone, password, name, "female", "1990-05-01", "Home village?", "Lhasa", null, "")

    @Test
    fun registerThenLogInAndReadTheProfile() = runBlocking {
        assertTrue(register() is Result.Success)
        // Registration alone does not sign in.
        assertNull(container.settings.token.first())
        // The cast fails the test with a ClassCastException if login is refused.
        val login = auth.loginWithPassword(phone, "snow-lion") as Result.Success
        assertEquals(login.login.token, container.settings.token.first())
        assertEquals(phone, container.settings.userPhone.first())
        assertEquals("phone", container.settings.loginType.first())
        val profile = auth.fetchProfile()!!
        assertEquals(name, profile.name)
        assertEquals("1990-05-01", profile.birthday)
    }

    @Test
    fun wrongPasswordAndTakenPhoneOrNameAreRefusedWithTheServersMessage() = runBlocking {
        register()
        // Login also accepts the name instead of the phone, as the next line shows; here only the
        // password is wrong.
        assertEquals(Result.Failure("wrong username or password"), auth.loginWithPassword(name, "yak"))
        assertTrue(auth.loginWithPassword(name, "snow-lion") is Result.Success)
        assertEquals(Result.Failure("phone number already registered"), register("other"))
        // Another phone with the same name isolates the name check.
        assertEquals(Result.Failure("name already taken"), register(phone = "139$phone"))
    }

    @Test
    fun profileUpdateSendsEachFieldToItsOwnPlace() = runBlocking {
        register()
        auth.loginWithPassword(phone, "snow-lion")
        // The result is nullable, and !! fails the test when no profile comes back.
        val p = auth.updateProfile("Pema", "male", "1988-01-02", "pema@example.org", "bio text")!!
        assertEquals(listOf("Pema", "male", "1988-01-02", "pema@example.org", "bio text"), listOf(p.name, p.gender, p.birthday, p.email, p.bio))
        assertTrue(auth.sendFeedback("The calendar is clear.", "1.0"))
        // The server keeps each feedback body as a JSON object; the last one is the message just
        // sent.
        val sent = StubServer.get().feedback.last()
        assertEquals("The calendar is clear.", sent.get("content").asString)
    }

    @Test
    fun forgottenPasswordIsResetOnlyWithTheRightAnswerAndChangeNeedsTheOldOne() = runBlocking {
        register()
        assertEquals("Home village?", auth.secQuestion(phone))
        // resetPassword gives the server's message on refusal and null on success, as the next
        // line shows.
        assertEquals("wrong answer", auth.resetPassword(phone, "Shigatse", "new-pass"))
        // The registered answer was "Lhasa", so the check ignores case and surrounding spaces.
        assertNull(auth.resetPassword(phone, " lhasa ", "new-pass"))
        assertTrue(auth.loginWithPassword(phone, "new-pass") is Result.Success)
        // changePassword acts on the session from the login above; "snow-lion" stopped being the
        // password at the reset.
        assertEquals("wrong password", auth.changePassword("snow-lion", "third"))
        assertNull(auth.changePassword("new-pass", "third"))
        assertTrue(auth.loginWithPassword(phone, "third") is Result.Success)
    }

    @Test
    fun passwordChangeRefusedWithoutAMessageIsNotTakenForSuccess() = runBlocking {
        // A server that refuses everything and says nothing of why.
        val silent = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every path answers HTTP 200 with code 401 and no message field, so only the code tells
        // of the refusal.
        silent.createContext("/") { ex -> ex.sendResponseHeaders(200, 0); ex.responseBody.use { it.write("""{"code":401}""".toByteArray()) } }
        silent.start()
        // setProperty returns the previous value, which finally puts back so later containers use
        // the usual server.
        val stub = System.setProperty("dawa.baseUrl", "http://127.0.0.1:${silent.address.port}/")
        try {
            // A new container, made after the switch, is the one sent to the silent server.
            val other = DataContainer(context)
            // Saving a session first gives changePassword a logged-in state to act from.
            other.settings.saveSession("token", name, phone)
            // A non-null result is an error, so a 401 without a message must not read as success.
            assertNotNull(other.authRepository.changePassword("snow-lion", "third"))
        } finally {
            System.setProperty("dawa.baseUrl", stub)
            silent.stop(0)
        }
    }

    @Test
    fun logoutClearsTheWholeSession() = runBlocking {
        register()
        auth.loginWithPassword(phone, "snow-lion")
        // Clearing the session sets loginType back to "guest" rather than null, unlike token and
        // phone.
        auth.settings.clearSession()
        assertNull(container.settings.token.first())
        assertNull(container.settings.userPhone.first())
        assertEquals("guest", container.settings.loginType.first())
    }

    @Test
    fun languageToggleIsStoredAndMirroredForTheNextStart() = runBlocking {
        val settings = container.settings
        // toggleLanguage takes the current language and returns the other, here "bo" to "en".
        assertEquals("en", settings.toggleLanguage("bo"))
        assertEquals("en", settings.language.first())
        // The choice is also copied into plain SharedPreferences, which the next start can read
        // without the settings flow.
        assertEquals("en", context.getSharedPreferences("boot", Context.MODE_PRIVATE).getString("lang", null))
        assertEquals("bo", settings.toggleLanguage("en"))
    }
}
