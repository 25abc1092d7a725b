/*
 * Exercises the cart screen for a newly signed-up user against a ShopApiServer. The first test
 * fills the cart with two items through AppTestSupport and opens it with the Shop tab's cart
 * button. It checks the row texts and the subtotal, tax and total after a quantity change, a
 * removal and a clear, each of the last two confirmed in a tagged dialog, and ends by reading the
 * server's cart to see it empty. The second test sets CartActivity's private currentTax field and
 * calls its private updateUI method by reflection to check which figures the summary shows.
 */
package im.angry.openeuicc.cart

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import im.angry.openeuicc.AppTestSupport
import im.angry.openeuicc.common.R
import im.angry.openeuicc.data.models.Cart
import im.angry.openeuicc.data.models.CartItem
import im.angry.openeuicc.data.models.CartSummary
import im.angry.openeuicc.data.network.ApiClient
import im.angry.openeuicc.data.repository.ShopRepository
import im.angry.openeuicc.ui.cart.CartActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import shopapi.ShopApiServer

@RunWith(RobolectricTestRunner::class)
class CartScreenTest {
    private lateinit var server: ShopApiServer

    @Before fun start() { server = AppTestSupport.startShop() }
    @After fun stop() = server.stop()

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()
    /**
     * Reads the three summary texts from the whole window, in the order subtotal, tax, total.
     */
    private fun summary(cart: CartActivity) = listOf(R.id.subtotal_text, R.id.tax_text, R.id.total_text).map { text(cart.window.decorView, it) }

    private fun confirm(cart: CartActivity, tag: String) {
        var dialog: DialogFragment? = null
        // Waits until the tagged dialog exists and has a view, and keeps it so that its positive
        // button can be clicked.
        AppTestSupport.waitFor(what = tag) { dialog = cart.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?; dialog?.view != null }
        dialog!!.requireView().findViewById<View>(R.id.dialog_positive_button).performClick()
    }

    @Test
    fun theCartChangesQuantitiesRemovesAndClearsWithConfirmation() {
        AppTestSupport.signUp(server)
        // The rows show quantities 1 and 2, matching the second number of each pair.
        AppTestSupport.fillCart(1 to 1, 2 to 2)
        val main = AppTestSupport.launchApp()
        main.findViewById<View>(R.id.nav_shop).performClick()
        // The cart button belongs to the Shop tab's view, so it is looked up only once that tab is
        // shown.
        AppTestSupport.waitFor(what = "the Shop tab") { main.findViewById<View>(R.id.cart_fab) != null }
        main.findViewById<View>(R.id.cart_fab).performClick()

        val cart = AppTestSupport.follow(main, CartActivity::class.java)
        val list = cart.findViewById<RecyclerView>(R.id.cart_recyclerview)
        AppTestSupport.waitFor(what = "two rows") { list.isShown && list.childCount == 2 }
        val rowIds = listOf(R.id.product_name, R.id.variant_info, R.id.product_price, R.id.quantity_text)
        assertEquals(listOf("日本 5GB 流量包", "7 天", "$9.90", "1"), rowIds.map { text(list.getChildAt(0), it) })
        assertEquals(listOf("韩国 3GB 流量包", "7 天", "$7.50", "2"), rowIds.map { text(list.getChildAt(1), it) })
        // Subtotal from the rows: 9.90×1 + 7.50×2 = 24.90, and with zero tax the total equals it.
        assertEquals(listOf("$24.90", "$0.00", "$24.90"), summary(cart))

        list.getChildAt(0).findViewById<View>(R.id.increase_button).performClick()
        AppTestSupport.waitFor(what = "quantity 2") { text(list.getChildAt(0), R.id.quantity_text) == "2" }
        // After one more of the first item: 9.90×2 + 7.50×2 = 34.80.
        assertEquals(listOf("$34.80", "$0.00", "$34.80"), summary(cart))

        cart.findViewById<View>(R.id.checkout_button).performClick()
        // Checkout answers with a toast, checked here by its text.
        assertEquals("结算功能待实现", ShadowToast.getTextOfLatestToast())

        list.getChildAt(1).findViewById<View>(R.id.delete_button).performClick()
        confirm(cart, "remove_item_dialog")
        // Waiting for no pending layout as well as one child lets the rows and summary settle;
        // removing the second row leaves 9.90×2 = 19.80.
        AppTestSupport.waitFor(what = "one row") { list.childCount == 1 && !list.isLayoutRequested }
        assertEquals(listOf("$19.80", "$0.00", "$19.80"), summary(cart))

        cart.findViewById<View>(R.id.clear_cart_button).performClick()
        confirm(cart, "clear_cart_dialog")
        AppTestSupport.waitFor(what = "the empty state") { cart.findViewById<View>(R.id.empty_state).isShown }
        // An empty cart hides both the checkout area and the clear button.
        assertFalse(cart.findViewById<View>(R.id.checkout_container).isShown || cart.findViewById<View>(R.id.clear_cart_button).isShown)
        // Reads the cart straight from the server through ShopRepository, so the clear is
        // confirmed there and not only on screen.
        val left = runBlocking { ShopRepository(ApiClient.getApiService(cart)).getCart().getOrThrow() }
        assertEquals(0, left.items.size)
    }

    @Test
    fun theSummaryShowsTheServerFiguresUnlessTheirTotalIsZero() {
        AppTestSupport.signUp(server)
        // The activity is built directly, and the wait lets its first load finish so that it does
        // not overwrite the figures set below.
        val cart = Robolectric.buildActivity(CartActivity::class.java).setup().get()
        AppTestSupport.waitFor(what = "the empty cart") { cart.findViewById<View>(R.id.empty_state).isShown }
        // What loadCart does with a loaded cart: keep its tax, then show it.
        val tax = CartActivity::class.java.getDeclaredField("currentTax").apply { isAccessible = true }
        val show = CartActivity::class.java.getDeclaredMethod("updateUI", Cart::class.java).apply { isAccessible = true }
        // The item figures give 9.99×2 + 5.0×1 = 24.98.
        val items = listOf(CartItem(1, "A", 7, 9.99, 2), CartItem(2, "B", null, 5.0, 1))
        // When the server's total is non-zero, its figures are shown as given; when the total is
        // 0, the subtotal is summed from the items (24.98) and the tax 1.50 is added to make
        // 26.48.
        for ((figures, shown) in listOf(
            CartSummary(20.0, 2.0, 22.0, 3) to listOf("$20.00", "$2.00", "$22.00"),
            CartSummary(0.0, 1.5, 0.0, 3) to listOf("$24.98", "$1.50", "$26.48")
        )) {
            // currentTax is set on every pass, so the second case does not keep the tax from the
            // first.
            tax.setDouble(cart, figures.tax)
            show.invoke(cart, Cart(items, figures))
            assertEquals(shown, summary(cart))
        }
    }
}
