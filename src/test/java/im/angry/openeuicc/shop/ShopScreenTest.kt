/*
 * Drives the Shop tab and ProductDetailActivity against ShopApiServer, both for signed-in users
 * and for guests in offline mode. openShop launches the app, opens the tab and waits for the six
 * products of the unfiltered catalogue. pick clicks a chip by its label and waits for the expected
 * number of products. shown passes only once the grid is visible, has that many items, has rows
 * laid out and has no layout pending, so child views read afterwards match the data. The tests
 * cover chip filtering and caching, the cart badge, a late answer for an earlier continent, the
 * detail screen, the country dialog, adding durations to the cart and sending guests to login.
 */
package im.angry.openeuicc.shop

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.R as MaterialR
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import im.angry.openeuicc.AppTestSupport
import im.angry.openeuicc.common.R
import im.angry.openeuicc.data.UserStore
import im.angry.openeuicc.data.cache.ShopCache
import im.angry.openeuicc.data.network.ApiClient
import im.angry.openeuicc.data.repository.ShopRepository
import im.angry.openeuicc.ui.auth.LoginActivity
import im.angry.openeuicc.ui.shop.ProductDetailActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import shopapi.ShopApiServer

@RunWith(RobolectricTestRunner::class)
class ShopScreenTest {
    private lateinit var server: ShopApiServer

    @Before fun start() { server = AppTestSupport.startShop() }
    @After fun stop() = server.stop()

    /**
     * Every child of the group is read as a TextView. Chip is a TextView subclass, so chips
     * qualify.
     */
    private fun labels(group: ViewGroup) = (0 until group.childCount).map { (group.getChildAt(it) as TextView).text.toString() }
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** Starts the app signed in, opens the Shop tab and waits for all products. */
    private fun openShop(): Activity {
        val main = AppTestSupport.launchApp()
        main.findViewById<View>(R.id.nav_shop).performClick()
        // findViewById returns null until the Shop tab's view exists, so this wait has to come
        // before shown reads the grid.
        AppTestSupport.waitFor(what = "the Shop tab") { main.findViewById<View>(R.id.product_recyclerview) != null }
        shown(main.findViewById(R.id.product_recyclerview), 6)
        return main
    }

    private fun pick(main: Activity, group: Int, label: String, count: Int) {
        val chips = main.findViewById<ChipGroup>(group)
        chips.getChildAt(labels(chips).indexOf(label)).performClick()
        shown(main.findViewById(R.id.product_recyclerview), count)
    }

    private fun shown(grid: RecyclerView, count: Int) = AppTestSupport.waitFor(what = "$count products") {
        // Once isLayoutRequested is false, the laid-out rows reflect the adapter's current data.
        grid.isShown && grid.adapter!!.itemCount == count && grid.childCount > 0 && !grid.isLayoutRequested
    }

    @Test
    fun theShopTabFiltersByContinentAndCountryCachesAndBadgesTheCart() {
        AppTestSupport.signUp(server)
        // With this cart, the badge text is capped at "99+", as the check below expects.
        AppTestSupport.fillCart(1 to 60, 2 to 40)
        val main = openShop()
        val continents = main.findViewById<ChipGroup>(R.id.continent_chip_group)
        val countryRow = main.findViewById<View>(R.id.country_scroll)
        val grid = main.findViewById<RecyclerView>(R.id.product_recyclerview)
        // The first chip, "全部", is checked at start and stands for no continent filter.
        assertEquals(listOf("全部", "亚洲", "欧洲", "北美洲", "大洋洲"), labels(continents))
        assertTrue((continents.getChildAt(0) as Chip).isChecked)
        // The product grid has two columns.
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        AppTestSupport.waitFor(what = "the cart badge") { main.findViewById<View>(R.id.cart_badge).isShown }
        assertEquals("99+", text(main.window.decorView, R.id.cart_badge))

        // Choosing Asia narrows the grid to 3 products and shows the country row with the four
        // Asian countries.
        pick(main, R.id.continent_chip_group, "亚洲", 3)
        assertTrue(countryRow.isShown)
        assertEquals(listOf("日本", "韩国", "泰国", "新加坡"), labels(main.findViewById(R.id.country_chip_group)))
        // Choosing Japan leaves one product. Its card shows the data size as 5.0GB and the price
        // as the raw number 9.9.
        pick(main, R.id.country_chip_group, "日本", 1)
        assertEquals(listOf("日本 5GB 流量包", "Japan", "5.0GB", "9.9"),
            listOf(R.id.product_name, R.id.product_country, R.id.product_data_size, R.id.product_price).map { text(grid.getChildAt(0), it) })
        // Choosing a continent and a country stores the products under the ("asia", "Japan") key,
        // and the countries under "asia".
        val cache = ShopCache.getInstance(ApplicationProvider.getApplicationContext())
        assertEquals(listOf("日本 5GB 流量包"), cache.getCachedProducts("asia", "Japan")!!.map { it.name })
        assertEquals(4, cache.getCachedCountries("asia")!!.size)

        // Going back to "全部" brings all six products back and hides the country row.
        pick(main, R.id.continent_chip_group, "全部", 6)
        assertFalse(countryRow.isShown)
    }

    @Test
    fun anEarlierContinentAnsweringLastDoesNotReplaceTheChosenContinentsProducts() {
        // Offline mode lets the shop load without a sign-up.
        UserStore.setOfflineMode(ApplicationProvider.getApplicationContext())
        // The Asia products request is held back until release, so its answer arrives after the
        // Europe one.
        val hold = AppTestSupport.RequestHold(server, Regex("/products\\?continent=asia"))
        val main = openShop()
        val continents = main.findViewById<ChipGroup>(R.id.continent_chip_group)
        continents.getChildAt(labels(continents).indexOf("亚洲")).performClick()
        AppTestSupport.waitFor(what = "the held Asia products") { hold.held.get() > 0 }
        // Europe is picked while Asia's answer is still held, and Europe's single product appears
        // first.
        pick(main, R.id.continent_chip_group, "欧洲", 1)
        hold.release()
        val grid = main.findViewById<RecyclerView>(R.id.product_recyclerview)
        // After release the grid still shows only the Europe product. If the late Asia answer had
        // replaced it, the count would be 3.
        assertEquals(1, grid.adapter!!.itemCount)
        assertEquals("欧洲 20GB 多国套餐", text(grid.getChildAt(0), R.id.product_name))
    }

    @Test
    fun aProductDetailShowsItsFieldsCountriesAndImagesAndAddsTheChosenDurations() {
        AppTestSupport.signUp(server)
        val main = openShop()
        pick(main, R.id.continent_chip_group, "欧洲", 1)
        main.findViewById<RecyclerView>(R.id.product_recyclerview).getChildAt(0).performClick()

        val detail = AppTestSupport.follow(main, ProductDetailActivity::class.java)
        val root = detail.window.decorView
        val durations = detail.findViewById<RecyclerView>(R.id.duration_recyclerview)
        // The detail counts as ready once the scroll view is shown and both duration rows are laid
        // out.
        AppTestSupport.waitFor(what = "the detail") { detail.findViewById<View>(R.id.scroll_view).isShown && durations.childCount == 2 }
        // On this screen the data size is shown in MB (20480MB) rather than the GB form used on
        // the product card. The country count text carries the number 3.
        assertEquals(listOf("欧洲 20GB 多国套餐", "USD 32.0", "3 个国家/地区 ›", "20480MB", "eSIM 数据", "欧洲热门目的地一卡通行。",
            "1. 扫描二维码或手动输入激活码\n2. 等待配置文件下载\n3. 激活并启用 eSIM"),
            listOf(R.id.product_name, R.id.product_price, R.id.country_count, R.id.data_size, R.id.product_type,
                R.id.description_text, R.id.instructions_text).map { text(root, it) })
        assertEquals(2, detail.findViewById<ViewPager2>(R.id.image_viewpager).adapter!!.itemCount)
        assertEquals(2, detail.findViewById<TabLayout>(R.id.image_indicator).tabCount)
        assertFalse(detail.findViewById<View>(R.id.placeholder_image).isShown)
        assertEquals(listOf("15 天", "30 天"), labels(durations))
        // The first duration is selected on opening: 15 days at $32.00.
        assertEquals(listOf("15 天", "$32.00"), listOf(text(root, R.id.selected_info_text), text(root, R.id.selected_price_text)))

        detail.findViewById<View>(R.id.country_count).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val countries = dialog.findViewById<RecyclerView>(R.id.country_recyclerview)
        AppTestSupport.waitFor(what = "the country list") { countries.childCount == 3 }
        assertEquals(listOf("France", "Germany", "Italy"), (0..2).map { text(countries.getChildAt(it), R.id.country_name_chinese) })
        dialog.findViewById<View>(R.id.close_button).performClick()
        assertFalse(dialog.isShowing)

        val badge = detail.findViewById<TextView>(R.id.cart_badge)
        // Each pass selects a duration row, adds it to the cart and waits for the badge. Row 1 (30
        // days) gives a badge of 1, then row 0 (15 days) gives 2.
        for ((position, count) in listOf(1 to "1", 0 to "2")) {
            durations.getChildAt(position).performClick()
            detail.findViewById<View>(R.id.add_to_cart_button).performClick()
            AppTestSupport.waitFor(what = "badge $count") { badge.isShown && badge.text.toString() == count }
        }
        // Because the last click was row 0, the selection ends on 15 days again.
        assertEquals(listOf("15 天", "$32.00"), listOf(text(root, R.id.selected_info_text), text(root, R.id.selected_price_text)))
        val cart = runBlocking { ShopRepository(ApiClient.getApiService(detail)).getCart().getOrThrow() }
        // The server's cart lists the lines in the order they were added: 30 days at 45.0, then 15
        // days at 32.0.
        assertEquals(listOf(30 to 45.0, 15 to 32.0), cart.items.map { it.duration to it.price })
    }

    @Test
    fun aGuestBrowsesButIsSentToLoginForTheCartAndForAdding() {
        UserStore.setOfflineMode(ApplicationProvider.getApplicationContext())
        val main = openShop()
        // A guest sees no cart badge.
        assertFalse(main.findViewById<View>(R.id.cart_badge).isShown)
        // Waits for the snackbar action, checks that the message is guest_mode_login_required, and
        // taps the action. It then expects LoginActivity to be started from the given activity.
        fun loginFromSnackbar(from: Activity) {
            AppTestSupport.waitFor(what = "the snackbar") { from.findViewById<View>(MaterialR.id.snackbar_action)?.isShown == true }
            assertEquals(from.getString(R.string.guest_mode_login_required), text(from.window.decorView, MaterialR.id.snackbar_text))
            from.findViewById<View>(MaterialR.id.snackbar_action).performClick()
            AppTestSupport.follow(from, LoginActivity::class.java)
        }
        main.findViewById<View>(R.id.cart_fab).performClick()
        loginFromSnackbar(main)

        pick(main, R.id.continent_chip_group, "欧洲", 1)
        main.findViewById<RecyclerView>(R.id.product_recyclerview).getChildAt(0).performClick()
        val detail = AppTestSupport.follow(main, ProductDetailActivity::class.java)
        AppTestSupport.waitFor(what = "the detail") { detail.findViewById<RecyclerView>(R.id.duration_recyclerview).childCount == 2 }
        // For a guest, the cart button on the detail screen is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, detail.findViewById<View>(R.id.cart_button).visibility)
        detail.findViewById<View>(R.id.add_to_cart_button).performClick()
        loginFromSnackbar(detail)
    }
}
