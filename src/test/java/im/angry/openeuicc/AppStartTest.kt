/*
 * With no session restored, launching the app goes to the login screen.
 */
package im.angry.openeuicc

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import im.angry.openeuicc.common.R
import im.angry.openeuicc.ui.auth.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun withoutSessionTheLauncherOpensTheLoginScreen() {
        // Confirms that the test runs with the unprivileged application class.
        assertTrue(ApplicationProvider.getApplicationContext<android.app.Application>() is UnprivilegedOpenEuiccApplication)
        val main = AppTestSupport.launchApp()
        val intent = shadowOf(main).peekNextStartedActivity()
        // NEW_TASK is the flag that marks login as the entry page.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        val login = AppTestSupport.follow(main, LoginActivity::class.java)
        // The login screen's title shows the login string.
        assertEquals(login.getString(R.string.login_title), login.findViewById<TextView>(R.id.title).text.toString())
    }
}
