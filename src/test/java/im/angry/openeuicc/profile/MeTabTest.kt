/*
 * Checks that the Me tab of a signed-in user shows the profile fetched from ShopApiServer rather
 * than the copy kept in UserStore, and that it shows the expected cards. Before launch the test
 * writes a stale name into UserStore. It then waits until the server's name appears and the
 * progress bar is hidden, and only then reads the other fields.
 */
package im.angry.openeuicc.profile

import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import im.angry.openeuicc.AppTestSupport
import im.angry.openeuicc.common.R
import im.angry.openeuicc.data.UserStore
import im.angry.openeuicc.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shopapi.ShopApiServer

/** The signed-in Me tab, refreshed from the shop API stand-in. */
@RunWith(RobolectricTestRunner::class)
class MeTabTest {
    private lateinit var server: ShopApiServer

    @Before
    fun setUp() {
        server = AppTestSupport.startShop()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun userCardIsRefreshedFromTheServer() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppTestSupport.signUp(server)
        // What this device stored earlier is out of date; the tab shows the server's copy.
        UserStore.updateUser(UserStore.getCurrentUser()!!.copy(name = "Old"), app)
        val main = AppTestSupport.launchApp() as MainActivity
        main.findViewById<View>(R.id.nav_profile).performClick()
        fun text(id: Int) = main.findViewById<TextView>(id).text.toString()
        AppTestSupport.waitFor(what = "server's user") {
            // The safe call covers the time before the profile views are inflated. The hidden
            // progress bar marks the refresh as finished, so the fields read next are final.
            main.findViewById<TextView>(R.id.user_name)?.text.toString() == "Buyer" && !main.findViewById<View>(R.id.progress_bar).isShown
        }
        assertEquals("buyer@example.com", text(R.id.user_email))
        assertEquals("$0.00", text(R.id.wallet_balance))
        assertEquals("0", text(R.id.points))
        // Only the shape of the value is checked: the member_since label, then a date in the form
        // 2024-01-31.
        assertTrue(text(R.id.member_since).matches(Regex(main.getString(R.string.member_since) + ": \\d{4}-\\d{2}-\\d{2}")))
        assertTrue(main.findViewById<ImageView>(R.id.avatar).drawable is BitmapDrawable)
        for (card in listOf(R.id.user_info_card, R.id.esim_management_card, R.id.manage_notifications_card, R.id.euicc_info_card)) {
            assertEquals(View.VISIBLE, main.findViewById<View>(card).visibility)
        }
        // The compatibility check card is hidden for this signed-in user, while the four cards
        // above are all visible.
        assertEquals(View.GONE, main.findViewById<View>(R.id.compatibility_check_card).visibility)
        assertEquals(main.getString(R.string.logout), text(R.id.logout_button))
    }
}
