/*
 * Drives the login and main screens as a user would, against a ShopApiServer that is started
 * before each test and stopped after it. Helpers type into fields, click and then idle the main
 * looper so that posted work runs, read and close the error dialog by its fragment tag, and use
 * AppTestSupport.follow to follow each started activity. The tests cover passwords with the terms
 * checkbox, code sign-in with its 60-second resend countdown, registration with a name check, the
 * features hidden in guest mode, a restored session with confirmed logout, and requests made with
 * a saved token and with a replaced one.
 */
package im.angry.openeuicc.auth

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import im.angry.openeuicc.AppTestSupport
import im.angry.openeuicc.common.R
import im.angry.openeuicc.data.UserStore
import im.angry.openeuicc.data.models.LoginRequest
import im.angry.openeuicc.data.network.ApiClient
import im.angry.openeuicc.data.storage.PreferenceManager
import im.angry.openeuicc.ui.MainActivity
import im.angry.openeuicc.ui.auth.LoginActivity
import im.angry.openeuicc.util.PreferenceRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import shopapi.ShopApiServer

/** Sign-in, registration, guest mode, session and signed requests, run from the launcher against the shop API stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {
    private lateinit var server: ShopApiServer
    /**
     * Because this is a getter, each use fetches the current test's Application instead of keeping
     * one from an earlier test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        server = AppTestSupport.startShop()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * A LoginActivity is expected next from the launcher entry, which holds only while no session
     * is stored.
     */
    private fun loginScreen() = AppTestSupport.follow(AppTestSupport.launchApp(), LoginActivity::class.java)

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        // Idling the main looper runs whatever the click posted, such as toasts and dialog
        // transactions, before the test checks it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Null when no fragment has the tag, when it is not a DialogFragment, or when its view does
     * not exist yet.
     */
    private fun FragmentActivity.dialogView(tag: String) =
        (supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.view

    /** Waits for the error dialog, returns its message and closes it. */
    private fun FragmentActivity.errorMessage(): String {
        AppTestSupport.waitFor(what = "error dialog") { dialogView("error_dialog") != null }
        val view = dialogView("error_dialog")!!
        // The dialog is closed before returning so that it does not block the next step; the text
        // is still read from the view held here.
        view.findViewById<View>(R.id.dialog_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return view.findViewById<TextView>(R.id.dialog_message).text.toString()
    }

    /** Sends a code from the login screen and returns what the stand-in mailed. */
    private fun LoginActivity.sendCode(email: String): String {
        val button = findViewById<Button>(R.id.get_code_button)
        click(R.id.get_code_button)
        // The button turns disabled once the countdown starts, and the test uses that as the sign
        // that the send has finished.
        AppTestSupport.waitFor(what = "countdown") { !button.isEnabled }
        // The server must hold a code for this address, otherwise the !! fails the test.
        return server.lastCode(email)!!
    }

    /** Lands on MainActivity with its tabs, not sent back to the login page. */
    private fun assertTabs(main: MainActivity) {
        assertFalse(main.isFinishing)
        assertTrue(main.findViewById<View>(R.id.bottom_navigation).isShown)
        // No further activity start means the main screen did not send the user back to login.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    /** Saves a session as an earlier run would have: the user, and the given or a freshly issued token. */
    private fun saveSession(token: String? = null) {
        // Logs in through the app's own API service, so the token saved by default is one the
        // server returned.
        val data = runBlocking {
            ApiClient.getApiService(app).login(LoginRequest("demo@example.com", "demo12345"))
        }.body()!!.data!!
        PreferenceManager.getInstance(app).apply {
            saveToken(token ?: data.accessToken)
            // The stored name is changed so that a later check can tell the server's fresh user
            // data from this saved copy.
            saveUser(data.user.copy(name = "旧名字"))
        }
    }

    @Test
    fun passwordSignIn() {
        val login = loginScreen()
        login.type(R.id.email_input, "demo@example.com")
        login.type(R.id.password_input, "wrong-password")
        login.click(R.id.submit_button)
        // With the terms unchecked, submitting only shows the agree-terms toast.
        assertEquals(login.getString(R.string.please_agree_terms), ShadowToast.getTextOfLatestToast())
        // Once the terms are checked, the wrong password reaches the server and its mapped message
        // shows; errorMessage closes the dialog so the retry below can submit.
        login.click(R.id.terms_checkbox)
        login.click(R.id.submit_button)
        assertEquals("密码错误，请重试", login.errorMessage())

        login.type(R.id.password_input, "demo12345")
        login.click(R.id.submit_button)
        assertTabs(AppTestSupport.follow(login, MainActivity::class.java))
        assertTrue(UserStore.isAuthenticatedUser())
    }

    @Test
    fun codeSignInWithCountdown() {
        val login = loginScreen()
        // Switches the form to the code method before the email is typed.
        login.click(R.id.toggle_login_method)
        login.type(R.id.email_input, "test@example.com")
        val code = login.sendCode("test@example.com")
        val button = login.findViewById<Button>(R.id.get_code_button)
        // Right after sending, the button shows the resend text with 60 seconds.
        assertEquals(login.getString(R.string.resend_code, 60), button.text.toString())
        // Robolectric's frames move its clock a little on each tick, so the end is checked loosely.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58))
        assertFalse(button.isEnabled)
        // 58 + 4 = 62 seconds passes the 60-second countdown with room for clock drift, so the
        // button is enabled again with its first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(button.isEnabled)
        assertEquals(login.getString(R.string.get_code), button.text.toString())

        // The code sent before the countdown ended is still accepted for sign-in.
        login.type(R.id.verification_code_input, code)
        login.click(R.id.terms_checkbox)
        login.click(R.id.submit_button)
        assertTabs(AppTestSupport.follow(login, MainActivity::class.java))
        assertEquals("test@example.com", UserStore.getCurrentUser()?.email)
    }

    @Test
    fun registrationSignsIn() {
        val login = loginScreen()
        login.click(R.id.toggle_mode)
        // toggle_mode switches to registration, which the title confirms.
        assertEquals(login.getString(R.string.register_title), login.findViewById<TextView>(R.id.title).text.toString())
        login.type(R.id.email_input, "new@example.com")
        login.type(R.id.name_input, "新")
        login.type(R.id.password_input, "secret123")
        login.type(R.id.confirm_password_input, "secret123")
        login.click(R.id.terms_checkbox)
        login.click(R.id.submit_button)
        // A one-character name gets the same message that ValidationUtils.getNameError gives for
        // "a" in AuthRulesTest, before any code is requested.
        assertEquals("用户名至少需要2个字符", login.errorMessage())

        login.type(R.id.name_input, "新用户")
        // The code is requested only after the name is fixed, and it is typed straight from what
        // the server recorded.
        login.type(R.id.verification_code_input, login.sendCode("new@example.com"))
        login.click(R.id.submit_button)
        assertTabs(AppTestSupport.follow(login, MainActivity::class.java))
        assertEquals("新用户", UserStore.getCurrentUser()?.name)
        assertTrue(UserStore.isAuthenticatedUser())
    }

    @Test
    fun skipLoginGivesGuestMode() {
        // The memory-reset setting is turned on first, so the hidden reset card below tests the
        // guest rule and not a switched-off setting.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(PreferenceRepository.KEY_EUICC_MEMORY_RESET, true).commit()
        val login = loginScreen()
        login.click(R.id.skip_login)
        val main = AppTestSupport.follow(login, MainActivity::class.java)
        assertTabs(main)
        assertTrue(UserStore.isOfflineMode.value)

        // As a guest, opening Orders shows a sign-in toast and the empty state.
        main.click(R.id.nav_orders)
        assertEquals("请先登录后查看订单", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.empty_state).visibility)
        main.click(R.id.nav_profile)
        assertEquals(View.GONE, main.findViewById<View>(R.id.user_info_card).visibility)
        for (id in listOf(R.id.manage_notifications_card, R.id.euicc_info_card, R.id.euicc_memory_reset_card)) {
            assertEquals(View.GONE, main.findViewById<View>(id).visibility)
        }
        // For a guest the logout button is labelled as login and leads to LoginActivity, and
        // afterwards isLoggedIn is false.
        val button = main.findViewById<Button>(R.id.logout_button)
        assertEquals(main.getString(R.string.login), button.text.toString())
        main.click(R.id.logout_button)
        AppTestSupport.follow(main, LoginActivity::class.java)
        assertFalse(UserStore.isLoggedIn.value)
    }

    @Test
    fun savedSessionAndLogout() {
        // With both token and user stored, launchApp goes straight to MainActivity.
        saveSession()
        val main = AppTestSupport.launchApp() as MainActivity
        assertTabs(main)
        assertTrue(UserStore.isAuthenticatedUser())

        main.click(R.id.nav_profile)
        main.click(R.id.logout_button)
        // Logout first asks for confirmation in the dialog tagged logout_confirm_dialog.
        val confirm = main.dialogView("logout_confirm_dialog")!!
        assertEquals(main.getString(R.string.logout_confirm), confirm.findViewById<TextView>(R.id.dialog_message).text.toString())
        confirm.findViewById<View>(R.id.dialog_positive_button).performClick()
        val next = AppTestSupport.follow(main, LoginActivity::class.java)
        // The login screen is started with FLAG_ACTIVITY_NEW_TASK and starts nothing further
        // itself.
        assertTrue(next.intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertNull(shadowOf(next).nextStartedActivity)
        assertFalse(UserStore.isLoggedIn.value)
        // Logout also removes the stored token, not only the in-memory state.
        assertNull(PreferenceManager.getInstance(app).token)
    }

    @Test
    fun signedRequestsCarryTheJwt() {
        saveSession()
        val main = AppTestSupport.launchApp() as MainActivity
        main.click(R.id.nav_profile)
        val name = main.findViewById<TextView>(R.id.user_name)
        // The user name shown changes from the altered saved name to the server's, which shows
        // that the request made with the saved token succeeded.
        AppTestSupport.waitFor(what = "server's user") { name.text.toString() == "演示用户" }
        assertNull(main.dialogView("error_dialog"))

        // The first session is cleared before the replaced token is saved, so the next launch
        // restores the user with that token.
        UserStore.clearUser(app)
        // The saved user is kept, but the token becomes a fixed string of 64 characters.
        saveSession(token = "0".repeat(64))
        val stale = AppTestSupport.launchApp() as MainActivity
        stale.click(R.id.nav_profile)
        // The profile request made with that token ends in the unauthorized message in the error
        // dialog.
        assertEquals("未授权，请重新登录", stale.errorMessage())
    }
}
