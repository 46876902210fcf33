/*
 * Exercises the User tab end to end through MainActivity: registration, login, password change and
 * reset, profile fields, feedback, the about dialog, the app update download and the settings
 * menu. UserTabBase holds the shared setup. Before each test it starts the app with
 * startAppOnStub, clears any session, launches the launcher activity and opens the User tab, and
 * after each test it closes the scenario. Its helpers find nodes by text and by editable or dialog
 * ancestry and scroll them into view. They create the account straight through AuthRepository, so
 * only the step under test goes through the screens.
 */
package tibet.dawa.lunar.user

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import java.net.URL
import java.util.Locale
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import tibet.dawa.lunar.R
import tibet.dawa.lunar.app.DawaApp
import tibet.dawa.lunar.app.MainActivity
import tibet.dawa.lunar.app.assertNear
import tibet.dawa.lunar.app.startAppOnStub
import tibet.dawa.lunar.app.waitForWrite
import tibet.dawa.lunar.data.DataContainer
import tibet.dawa.lunar.data.repo.AuthRepository
import tibet.dawa.lunar.stubs.StubServer

/** The User tab's jobs, from the app's start (MainActivity, English UI) on the stand-in server. */
abstract class UserTabBase {
    @get:Rule
    val rule = createEmptyComposeRule()
    lateinit var app: DawaApp
    lateinit var scenario: ActivityScenario<MainActivity>
    val container: DataContainer get() = app.container

    /**
     * Closes whichever scenario the field holds last, including one a test relaunched by
     * reassigning it.
     */
    @After
    fun stop() = scenario.close()
    internal val settings get() = container.settings
    /**
     * A fresh number per test instance: "139" followed by the last eight decimal digits of
     * nanoTime, zero-padded. For example, nanoTime 1234567890123 gives 67890123, so the phone is
     * 13967890123. Repeated runs therefore rarely reuse a number that is already registered.
     */
    internal val phone = "139" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')

    internal fun s(id: Int, vararg args: Any): String = app.getString(id, *args)

    // Scrolls a node into view when it sits in a scrolling column.
    internal fun SemanticsNodeInteraction.reveal() =
        apply { if (runCatching { assert(hasAnyAncestor(hasScrollAction())) }.isSuccess) performScrollTo() }

    /**
     * Matches a clickable node by its text. With inDialog only nodes inside a dialog match, which
     * separates a dialog's button from the same label on the page behind it, such as the two Log
     * out buttons. onNode needs exactly one match, so an ambiguous label fails.
     */
    internal fun click(text: String, inDialog: Boolean = false) {
        val m = hasText(text) and hasClickAction()
        rule.onNode(if (inDialog) m and hasAnyAncestor(isDialog()) else m).reveal().performClick()
    }

    /**
     * Matches only nodes that carry editable text, which are text fields, so a label shared with
     * plain text picks the field.
     */
    internal val editable = SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText)

    /**
     * Types into the field whose text includes the label. performTextInput adds to what the field
     * already holds rather than replacing it.
     */
    internal fun type(label: String, text: String) = rule.onNode(hasText(label) and editable).reveal().performTextInput(text)

    /**
     * Takes the one editable field inside the open dialog; a dialog with two fields would fail the
     * unique match.
     */
    internal fun typeInDialog(text: String) = rule.onNode(editable and hasAnyAncestor(isDialog())).performTextInput(text)

    /**
     * Both poll for up to 10 seconds. They count every node with exactly this text, whether or not
     * it is on screen.
     */
    internal fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    internal fun waitGone(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /**
     * Each test starts signed out on the User tab, and waits for the login entry before its first
     * step.
     */
    @Before
    fun openUserTab() {
        app = startAppOnStub("en")
        runBlocking { settings.clearSession() }
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        scenario = ActivityScenario.launch(intent)
        click(s(R.string.tab_user))
        waitFor(s(R.string.user_login))
    }

    /**
     * Registers straight through AuthRepository on the IO dispatcher, bypassing the screens. It
     * uses the per-test phone, the question and answer the forgot-password test asks for, and the
     * birth date 1990-05-01 that the birth-row test reads back.
     */
    internal fun account(pw: String = "secret1") = runBlocking(Dispatchers.IO) {
        container.authRepository.register(phone, pw, "Tenzin", "male", "1990-05-01", "Pet's name?", "Lhasa", null, null)
    }

    /**
     * Opens the login form and fills the phone and password, but leaves the submit to the caller,
     * so a test can check the form or tap forgot-password first.
     */
    internal fun openLogin(pw: String) {
        click(s(R.string.user_login))
        type(s(R.string.user_phone_hint), phone)
        type(s(R.string.user_password_hint), pw)
    }

    internal fun login(pw: String = "secret1") {
        openLogin(pw)
        // The same label that opened the form now submits it.
        click(s(R.string.user_login))
        // The display name appearing on the tab marks a successful sign-in.
        waitFor("Tenzin")
    }

    /**
     * Checks the password against the server directly, independent of what the UI shows.
     */
    internal fun canLogIn(pw: String) = runBlocking(Dispatchers.IO) { container.authRepository.loginWithPassword(phone, pw) } is AuthRepository.Result.Success
}

/** Jobs that need no earlier sign-in. */
@RunWith(AndroidJUnit4::class)
class UserTabTest : UserTabBase() {
    @Test
    fun registerWithSecurityQuestion() {
        click(s(R.string.user_login))
        click(s(R.string.user_tab_register))
        type(s(R.string.user_phone_hint), phone)
        type(s(R.string.user_password_hint), "secret1")
        type(s(R.string.user_password_confirm), "secret1")
        type(s(R.string.user_name_label), "Pema")
        type(s(R.string.user_sec_question), "Pet's name?")
        type(s(R.string.user_sec_answer), "Lhasa")
        click(s(R.string.user_tab_register))
        // The security-question field disappears once the registration form closes. The account is
        // then proved by logging in directly.
        waitGone(s(R.string.user_sec_question))
        assertTrue(canLogIn("secret1"))
    }


    @Test
    fun registerRefusesPasswordsThatDoNotMatch() {
        click(s(R.string.user_login))
        click(s(R.string.user_tab_register))
        type(s(R.string.user_password_hint), "secret1")
        type(s(R.string.user_password_confirm), "secret2")
        rule.onNodeWithText(s(R.string.user_password_mismatch)).assertExists()
        // No register button that is both clickable and enabled may exist while the passwords
        // differ.
        rule.onNode(hasText(s(R.string.user_tab_register)) and hasClickAction() and isEnabled()).assertDoesNotExist()
    }


    @Test
    fun wrongPasswordIsRefused() {
        account()
        openLogin("nope-nope")
        click(s(R.string.user_login))
        waitFor(s(R.string.user_login_failed))
        // A refused login must leave the stored login type at guest.
        assertEquals("guest", runBlocking(Dispatchers.IO) { settings.loginType.first() })
    }


    @Test
    fun loginWaitsForBothFields() {
        click(s(R.string.user_login))
        type(s(R.string.user_phone_hint), phone)
        // With only the phone filled in, no enabled login button may exist.
        rule.onNode(hasText(s(R.string.user_login)) and hasClickAction() and isEnabled()).assertDoesNotExist()
    }


    @Test
    fun feedbackSendsTheTextWithTheVersion() {
        click(s(R.string.user_feedback))
        type(s(R.string.user_feedback_hint), "Lovely calendar")
        click(s(R.string.user_send), inDialog = true)
        waitGone(s(R.string.user_feedback_hint))
        // Reads the last feedback the StubServer recorded. The contact field must carry the app
        // version string 1.0.
        val sent = StubServer.get().feedback.last()
        assertEquals("Lovely calendar", sent.get("content").asString)
        assertEquals("1.0", sent.get("contact").asString)
    }


    @Test
    fun aboutDialog() {
        click(s(R.string.user_about))
        // The about text is formatted with version 1.0, so the check fails if the screen passes a
        // different version.
        rule.onNodeWithText(s(R.string.user_about_text, "1.0")).assertExists()
        click(s(R.string.user_ok), inDialog = true)
        rule.onNodeWithText(s(R.string.user_about_text, "1.0")).assertDoesNotExist()
    }


    @Test
    fun updateIsDownloadedAndInstalled() {
        // Waits for the update label before opening the version row, so the update dialog has
        // something to offer.
        waitFor(s(R.string.user_version_update))
        click(s(R.string.user_version))
        click(s(R.string.user_update_action), inDialog = true)
        val dm = app.getSystemService(DownloadManager::class.java)
        // Request 0 is the first enqueued download, and its URI must be the server's v1/app/apk.
        val request = shadowOf(dm).getRequest(0)
        val url = shadowOf(request).uri.toString()
        assertEquals(StubServer.get().baseUrl + "v1/app/apk", url)
        // The host's DownloadManager fetches the file and reports it done.
        File(shadowOf(request).destination.path!!).writeBytes(URL(url).readBytes())
        shadowOf(request).status = DownloadManager.STATUS_SUCCESSFUL
        // Reports download 0 as finished. The app must then start a VIEW activity with the APK
        // MIME type.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        rule.waitForIdle()
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
    }
}

// Each sign-in job runs in its own class (its own JVM): the settings DataStore is one per process.

@RunWith(AndroidJUnit4::class)
class UserLoginTest : UserTabBase() {
    @Test
    fun loginWithPasswordShowsTheAccount() {
        account()
        login()
        // A password login is stored with login type phone.
        assertEquals("phone", runBlocking(Dispatchers.IO) { settings.loginType.first() })
    }

}

@RunWith(AndroidJUnit4::class)
class UserChangePasswordTest : UserTabBase() {
    @Test
    fun changePassword() {
        account()
        login()
        // Tapping the shown display name opens the profile page that holds the password change.
        click("Tenzin")
        click(s(R.string.user_change_password))
        type(s(R.string.user_password_old), "secret1")
        type(s(R.string.user_password_new), "secret22")
        type(s(R.string.user_password_confirm), "secret22")
        click(s(R.string.user_ok), inDialog = true)
        waitGone(s(R.string.user_password_old))
        // Proves the change on the server: the new password logs in.
        assertTrue(canLogIn("secret22"))
    }

}

@RunWith(AndroidJUnit4::class)
class UserLogoutTest : UserTabBase() {
    @Test
    fun logout() {
        account()
        login()
        click(s(R.string.user_logout))
        // The first tap asks for confirmation, and the second, inside the dialog, confirms.
        click(s(R.string.user_logout), inDialog = true)
        waitGone("Tenzin")
        assertEquals("guest", runBlocking(Dispatchers.IO) { settings.loginType.first() })
    }

}

@RunWith(AndroidJUnit4::class)
class UserProfileTest : UserTabBase() {
    @Test
    fun profileFieldsAreSavedUnderTheirOwnNames() {
        account()
        login()
        click("Tenzin")
        click(s(R.string.user_bio_label))
        typeInDialog("Hello")
        click(s(R.string.user_save), inDialog = true)
        click(s(R.string.user_gender_label))
        click(s(R.string.user_gender_female), inDialog = true)
        // Waits until the fetched profile reports female. The bio saved first must then be present
        // too and the phone unchanged, showing that each field went under its own name.
        rule.waitForWrite { container.authRepository.fetchProfile()?.gender == "female" }
        val p = runBlocking(Dispatchers.IO) { container.authRepository.fetchProfile() }!!
        assertEquals("Hello", p.bio)
        assertEquals(phone, p.phone)
    }

}

@RunWith(AndroidJUnit4::class)
class UserNameTest : UserTabBase() {
    @Test
    fun changedNameStaysAfterAnotherSettingAndARestart() {
        account()
        login()
        click("Tenzin")
        click(s(R.string.user_name_label))
        // performTextReplacement replaces the prefilled name instead of appending to it.
        rule.onNode(editable and hasAnyAncestor(isDialog())).performTextReplacement("Tenzin Norbu")
        click(s(R.string.user_save), inDialog = true)
        waitFor("Tenzin Norbu")
        // Back to the tab's first page, where the voice switch writes another setting.
        click(s(R.string.tab_today))
        click(s(R.string.tab_user))
        // The first toggle on the page is the voice switch. Writing that setting must not bring
        // back the old name.
        rule.onAllNodes(isToggleable())[0].performClick()
        rule.waitForIdle()
        rule.waitForWrite { !settings.voiceEnabled.first() }
        rule.waitForIdle()
        rule.onNodeWithText("Tenzin Norbu").assertExists()
        // A relaunch in the same process must still show the changed name.
        scenario.close()
        scenario = ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        click(s(R.string.tab_user))
        waitFor("Tenzin Norbu")
    }

}

@RunWith(AndroidJUnit4::class)
class UserBirthDateTest : UserTabBase() {
    /**
     * Waits for one node carrying both the label and the value, which is the birth row showing
     * that value.
     */
    private fun birthRowShows(value: String) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(s(R.string.user_birth_date)) and hasText(value)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun clearedBirthDateShowsNotSet() {
        account()
        login()
        click("Tenzin")
        birthRowShows("1990-05-01")
        click(s(R.string.user_birth_date))
        click(s(R.string.user_clear), inDialog = true)
        // After the clear, the row must show the not-set text instead of the date.
        birthRowShows(s(R.string.user_not_set))
    }

}

@RunWith(AndroidJUnit4::class)
class UserEmailCheckTest : UserTabBase() {
    @Test
    fun emailWithoutAtIsRefused() {
        account()
        login()
        click("Tenzin")
        // The first tap shows the email, the next one edits it.
        click(s(R.string.user_email_hint))
        click(s(R.string.user_email_hint))
        // An address without @ must be refused in the dialog and must leave the profile email
        // null.
        typeInDialog("tenzin.example.com")
        click(s(R.string.user_save), inDialog = true)
        rule.onNodeWithText(s(R.string.user_field_invalid)).assertExists()
        assertNull(runBlocking(Dispatchers.IO) { container.authRepository.fetchProfile() }!!.email)
    }

}

@RunWith(AndroidJUnit4::class)
class UserAvatarTest : UserTabBase() {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun avatarChoice() {
        account()
        login()
        click("Tenzin")
        rule.onNode(hasContentDescription(s(R.string.user_avatar)) and hasClickAction()).performClick()
        // The upload button, then the eight avatars.

        rule.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog()))[4].performClick()
        rule.waitForIdle()
        // Index 4 among the dialog's clickable nodes is the fourth avatar after the upload button.
        // It is stored as preset 3 both in the server profile and in the local settings.
        rule.waitForWrite { container.authRepository.fetchProfile()?.avatarPreset == 3 }
        assertEquals(3, runBlocking(Dispatchers.IO) { settings.avatarIndex.first() })
        // The upload button: the picker returns a photo (the stand-in's first scenery picture), which goes to the
        // profile as a JPEG data URL and shows as the avatar (its top middle is the photo's).
        val photo = File(app.cacheDir, "picked.png")
        // Downloads scenery-1.png from the StubServer into the cache, to be returned as the picked
        // photo.
        photo.writeBytes(URL(StubServer.get().baseUrl + "v1/scenery/file/scenery-1.png").readBytes())
        rule.onNode(hasContentDescription(s(R.string.user_avatar)) and hasClickAction()).performClick()
        // Index 0 is the upload button, which starts a picker activity for a result.
        rule.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog()))[0].performClick()
        rule.waitForIdle()
        scenario.onActivity {
            val pick = shadowOf(it).nextStartedActivityForResult
            // Answers the picker with RESULT_OK and a file URI pointing to the saved photo.
            shadowOf(it).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        }
        // The copy, the encoding and the upload each come back to the main looper, which the wait runs.
        rule.waitForWrite { container.authRepository.fetchProfile()?.avatarCustom.orEmpty().startsWith("data:image/jpeg;base64,") }
        rule.waitForIdle()
        val shown = rule.onNode(hasContentDescription(s(R.string.user_avatar)) and hasClickAction()).captureToImage().asAndroidBitmap()
        val picture = ImageIO.read(photo)
        // Compares the pixel an eighth of the way down the middle of both images. assertNear is
        // used rather than equality because the upload was re-encoded as JPEG and scaled.
        assertNear(picture.getRGB(picture.width / 2, picture.height / 8), shown.getPixel(shown.width / 2, shown.height / 8))
    }

}

@RunWith(AndroidJUnit4::class)
class UserForgotPasswordTest : UserTabBase() {
    @Test
    fun forgotPasswordAnswersTheQuestionAndSetsANewOne() {
        account()
        // The password stays empty because this flow leaves the form through the forgot-password
        // link.
        openLogin("")
        click(s(R.string.user_forgot_password))
        click(s(R.string.user_next), inDialog = true)
        // After Next, the question stored at registration must appear.
        waitFor("Pet's name?")
        type(s(R.string.user_sec_answer), "Lhasa")
        type(s(R.string.user_password_new), "newpass1")
        type(s(R.string.user_password_confirm), "newpass1")
        click(s(R.string.user_ok), inDialog = true)
        waitGone("Pet's name?")
        // The reset is proved on the server: the new password logs in.
        assertTrue(canLogIn("newpass1"))
    }
}

/** The settings menu: language, Tibetan font (shown for Tibetan only), voice and notification switches. */
@RunWith(AndroidJUnit4::class)
class UserMenuSwitchesTest : UserTabBase() {
    /**
     * Reads a string from the Tibetan resources through a context built for the bo locale,
     * whatever the app's current language is.
     */
    private fun bo(id: Int) = app.createConfigurationContext(Configuration().apply { setLocale(Locale("bo")) }).getString(id)

    @Test
    fun languageFontVoiceAndNotifications() {
        // While the UI is English the font entry is absent; it appears only after Tibetan is
        // chosen.
        rule.onNodeWithText(s(R.string.user_font)).assertDoesNotExist()
        click(s(R.string.user_language))
        click("བོད་ཡིག")
        waitFor(bo(R.string.user_font))
        // Choosing Tibetan must also store "bo" as the language setting.
        assertEquals("bo", runBlocking(Dispatchers.IO) { settings.language.first() })
        click(bo(R.string.user_font))
        rule.waitForIdle()
        click(bo(R.string.user_font_jomolhari))
        rule.waitForIdle()
        rule.waitForWrite { settings.tibetanFont.first() == "jomolhari" }
        // The voice switch, then the notifications switch.
        rule.onNodeWithText(bo(R.string.user_voice)).assertExists()
        // Toggle 0 is the voice switch and toggle 1 the notifications switch. The writes below
        // wait for false, so both must have been on before the taps.
        rule.onAllNodes(isToggleable())[0].performClick()
        rule.onNodeWithText(bo(R.string.user_notifications)).assertExists()
        rule.onAllNodes(isToggleable())[1].performClick()
        rule.waitForIdle()
        rule.waitForWrite { !settings.voiceEnabled.first() }
        rule.waitForWrite { !settings.notificationsEnabled.first() }
    }

    @Test
    fun dialogsFollowTheLanguageJustChosen() {
        click(s(R.string.user_language))
        click("བོད་ཡིག")
        waitFor(bo(R.string.user_font))
        click(bo(R.string.user_about))
        // The OK button inside the about dialog must already use the Tibetan string.
        rule.onNode(hasText(bo(R.string.user_ok)) and hasAnyAncestor(isDialog())).assertExists()
    }
}
