/*
 * Checks that the app opens on the Home fragment when offline mode is stored before launch, and
 * that the bottom navigation swaps the fragment shown in R.id.navigation_content. Each tab click
 * is followed by a wait for the matching fragment class, and switchMainTab(0) must bring Home back
 * without finishing the activity.
 */
package im.angry.openeuicc

import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import im.angry.openeuicc.common.R
import im.angry.openeuicc.data.UserStore
import im.angry.openeuicc.ui.EuiccManagementFragment
import im.angry.openeuicc.ui.MainActivity
import im.angry.openeuicc.ui.orders.OrdersFragment
import im.angry.openeuicc.ui.profile.ProfileFragment
import im.angry.openeuicc.ui.shop.ShopFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shopapi.ShopApiServer

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var server: ShopApiServer

    @Before
    fun setUp() {
        server = AppTestSupport.startShop()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun savedSessionOpensHomeAndTheBottomNavigationSwitchesTabs() {
        // Offline mode is stored before launching so that launchApp returns a MainActivity, which
        // the cast below relies on.
        UserStore.setOfflineMode(ApplicationProvider.getApplicationContext())
        val main = AppTestSupport.launchApp() as MainActivity
        // Each call asks the fragment manager again, so every wait sees the fragment shown at that
        // moment.
        fun shown(): Fragment? = main.supportFragmentManager.findFragmentById(R.id.navigation_content)
        AppTestSupport.waitFor { shown() is EuiccManagementFragment }
        for ((tab, fragment) in listOf(R.id.nav_shop to ShopFragment::class, R.id.nav_orders to OrdersFragment::class,
                R.id.nav_profile to ProfileFragment::class)) {
            main.findViewById<android.view.View>(tab).performClick()
            // The fragment class name labels the wait, so a timeout shows which tab failed to
            // appear.
            AppTestSupport.waitFor(what = fragment.simpleName!!) { fragment.isInstance(shown()) }
        }
        main.switchMainTab(0)
        AppTestSupport.waitFor { shown() is EuiccManagementFragment }
        assertTrue(!main.isFinishing)
    }
}
