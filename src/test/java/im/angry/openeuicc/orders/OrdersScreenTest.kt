/*
 * Drives the Orders tab with Robolectric against a ShopApiServer that is started before each test
 * and stopped after it. Each test signs up and places one unpaid order and one paid order through
 * AppTestSupport, then launches the app and opens the Orders tab. One test filters by a status tab
 * and follows the remaining row into OrderDetailActivity. The other holds back the server's answer
 * to the unfiltered load and checks that this late answer does not overwrite the filtered list.
 * Loads finish asynchronously, so every check polls the views through AppTestSupport.waitFor.
 */
package im.angry.openeuicc.orders

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import im.angry.openeuicc.AppTestSupport
import im.angry.openeuicc.common.R
import im.angry.openeuicc.ui.orders.OrderDetailActivity
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shopapi.ShopApiServer

@RunWith(RobolectricTestRunner::class)
class OrdersScreenTest {
    private lateinit var server: ShopApiServer

    @Before fun start() { server = AppTestSupport.startShop() }
    @After fun stop() = server.stop()

    @Test
    fun signedInTheOrdersTabFiltersThroughTheServerAndOpensTheDetail() {
        AppTestSupport.signUp(server)
        AppTestSupport.placeOrder(server, 2)
        val paid = AppTestSupport.placeOrder(server, 1, paid = true)
        val main = AppTestSupport.launchApp()
        main.findViewById<View>(R.id.nav_orders).performClick()
        var list: RecyclerView? = null
        // The list is looked up inside the wait because the RecyclerView may not exist until the
        // tab's view is built. The two rows are the unpaid order and the paid order.
        AppTestSupport.waitFor(what = "both orders") {
            list = main.findViewById(R.id.orders_recyclerview)
            list?.isShown == true && list!!.childCount == 2
        }
        // In this test, tab index 2 is the filter that leaves only the paid order, as the
        // single-row wait and the order number check below show.
        main.findViewById<TabLayout>(R.id.status_tab_layout).getTabAt(2)!!.view.performClick()
        AppTestSupport.waitFor(what = "the paid order alone") { list!!.isShown && list!!.childCount == 1 }
        val row = list!!.getChildAt(0)
        assertEquals("订单号: ${paid.orderNo}", row.findViewById<TextView>(R.id.order_no).text.toString())
        row.performClick()

        val detail = AppTestSupport.follow(main, OrderDetailActivity::class.java)
        AppTestSupport.waitFor(what = "the order detail") { detail.findViewById<View>(R.id.scroll_view).isShown }
        // By default the text is read from the whole detail window. Passing an item view instead
        // lets the same ids be read inside one item row.
        fun text(id: Int, root: View = detail.window.decorView) = root.findViewById<TextView>(id).text.toString()
        val status = detail.findViewById<TextView>(R.id.order_status)
        assertEquals("已支付", status.text.toString())
        // The paid status is checked by its brand colour as well as by its text.
        assertEquals(detail.getColor(R.color.brand_primary), status.currentTextColor)
        assertEquals("订单号: ${paid.orderNo}", text(R.id.order_no))
        // createdAt is an ISO instant from the server. The expected text converts it to the system
        // zone, so the check holds whatever time zone the test runs in.
        val time = Instant.parse(paid.createdAt).atZone(ZoneId.systemDefault())
        assertEquals("下单时间: " + DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(time), text(R.id.order_time))
        val items = detail.findViewById<LinearLayout>(R.id.items_container)
        assertEquals(1, items.childCount)
        val item = items.getChildAt(0)
        // There is one item with quantity 1 at $9.90, so the subtotal and the total below are both
        // $9.90.
        assertEquals(listOf("日本 5GB 流量包", "x1", "$9.90"), listOf(R.id.product_name, R.id.product_quantity, R.id.product_price).map { text(it, item) })
        assertEquals(listOf("$9.90", "$9.90"), listOf(text(R.id.subtotal_text), text(R.id.total_text)))
    }

    @Test
    fun anEarlierTabAnsweringLastDoesNotReplaceTheChosenTabsOrders() {
        AppTestSupport.signUp(server)
        AppTestSupport.placeOrder(server, 2)
        val paid = AppTestSupport.placeOrder(server, 1, paid = true)
        // The pattern matches only the unfiltered first-page request, which ends right after
        // limit=50 and has no status parameter. RequestHold keeps its answer back until release.
        val hold = AppTestSupport.RequestHold(server, Regex("/orders\\?page=1&limit=50$"))
        val main = AppTestSupport.launchApp()
        main.findViewById<View>(R.id.nav_orders).performClick()
        // Waiting until the request is held puts the unfiltered load in flight before the tab
        // switch, so its answer is sure to arrive after the filtered one.
        AppTestSupport.waitFor(what = "the held load of all orders") { hold.held.get() > 0 }
        main.findViewById<TabLayout>(R.id.status_tab_layout).getTabAt(2)!!.view.performClick()
        val list = main.findViewById<RecyclerView>(R.id.orders_recyclerview)
        AppTestSupport.waitFor(what = "the paid order alone") { list.isShown && list.childCount == 1 }
        hold.release()
        // After release the adapter must still hold one item. Had the late unfiltered answer
        // replaced the list, the count would be 2.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("订单号: ${paid.orderNo}", list.getChildAt(0).findViewById<TextView>(R.id.order_no).text.toString())
    }
}
