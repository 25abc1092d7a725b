package im.angry.openeuicc.ui

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import im.angry.openeuicc.common.R
import im.angry.openeuicc.common.databinding.BottomNavigationBinding
import im.angry.openeuicc.data.UserStore
import im.angry.openeuicc.ui.auth.LoginActivity
import im.angry.openeuicc.ui.orders.OrdersFragment
import im.angry.openeuicc.ui.profile.ProfileFragment
import im.angry.openeuicc.ui.shop.ShopFragment
import kotlinx.coroutines.runBlocking

/**
 * Launcher: restores the saved session, else opens the login screen as the entry page. Signed in,
 * it shows the four tabs (0 Home, 1 Shop, 2 Orders, 3 Me) over the bottom navigation.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var bottomNavigation: BottomNavigationBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // restoreSession only reads local storage, so waiting for it here is brief.
        if (!runBlocking { UserStore.restoreSession(this@MainActivity) }) {
            // NEW_TASK tells LoginActivity it is the entry page, so after login it relaunches this
            // activity instead of returning a result.
            val intent = Intent(this, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
            return
        }

        setContentView(R.layout.activity_main)
        bottomNavigation = BottomNavigationBinding.bind(findViewById(R.id.bottom_navigation))

        // The profile download wizard is not part of this program.
        bottomNavigation.navScan.visibility = View.GONE

        bottomNavigation.navHome.setOnClickListener { switchMainTab(0) }
        bottomNavigation.navShop.setOnClickListener { switchMainTab(1) }
        bottomNavigation.navOrders.setOnClickListener { switchMainTab(2) }
        bottomNavigation.navProfile.setOnClickListener { switchMainTab(3) }

        switchMainTab(0)
    }

    fun switchMainTab(index: Int) {
        val fragment: Fragment = when (index) {
            1 -> ShopFragment.newInstance()
            2 -> OrdersFragment.newInstance()
            3 -> ProfileFragment.newInstance()
            else -> EuiccManagementFragment.newInstance()
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.navigation_content, fragment)
            .commit()
        updateTabHighlight(index)
    }

    private fun updateTabHighlight(currentTab: Int) {
        val icons = with(bottomNavigation) {
            listOf(navHomeIcon, navShopIcon, navOrdersIcon, navProfileIcon)
        }
        val texts = with(bottomNavigation) {
            listOf(navHomeText, navShopText, navOrdersText, navProfileText)
        }
        val selected = getColor(R.color.brand_primary)
        val normal = getColor(R.color.text_secondary)
        icons.forEachIndexed { i, icon ->
            icon.imageTintList = ColorStateList.valueOf(if (i == currentTab) selected else normal)
        }
        texts.forEachIndexed { i, text ->
            text.setTextColor(if (i == currentTab) selected else normal)
        }
    }
}
