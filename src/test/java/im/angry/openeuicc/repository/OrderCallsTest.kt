/*
 * Calls OrderRepository and ShopRepository against ShopApiServer with a user who has signed up.
 * Both use the one ApiService that setUp builds through ApiClient. The tests check that created
 * orders take their names and prices from the server's catalogue, and that both repositories list
 * and read the same orders. They also check that the status filter of getOrders returns only the
 * matching orders, newest first.
 */
package im.angry.openeuicc.repository

import androidx.test.core.app.ApplicationProvider
import im.angry.openeuicc.AppTestSupport
import im.angry.openeuicc.data.models.CreateOrderItem
import im.angry.openeuicc.data.models.CreateOrderRequest
import im.angry.openeuicc.data.models.OrderItem
import im.angry.openeuicc.data.models.OrderStatus
import im.angry.openeuicc.data.network.ApiClient
import im.angry.openeuicc.data.network.ApiService
import im.angry.openeuicc.data.repository.OrderRepository
import im.angry.openeuicc.data.repository.ShopRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shopapi.ShopApiServer

@RunWith(RobolectricTestRunner::class)
class OrderCallsTest {
    private lateinit var server: ShopApiServer
    private lateinit var api: ApiService

    @Before fun start() {
        server = AppTestSupport.startShop()
        AppTestSupport.signUp(server)
        api = ApiClient.getApiService(ApplicationProvider.getApplicationContext())
    }

    @After fun stop() = server.stop()

    @Test
    fun orderAndShopRepositoriesCreateListAndReadOrdersPricedFromTheCatalogue(): Unit = runBlocking {
        val orders = OrderRepository(api)
        val shop = ShopRepository(api)
        // Product 1 with variant 102 costs 15.9, times 2 gives 31.8. Product 2 adds 7.5, for the
        // total of 39.3 checked below.
        val a = orders.createOrder(CreateOrderRequest(listOf(CreateOrderItem(1, 2, variantId = 102), CreateOrderItem(2, 1)))).getOrThrow()
        assertEquals(listOf(OrderItem("日本 5GB 流量包", 2, 15.9), OrderItem("韩国 3GB 流量包", 1, 7.5)), a.items)
        assertEquals(listOf(OrderStatus.PENDING, 39.3), listOf(a.status, a.totalAmount))
        // Here the variant is picked by variantCode rather than by variantId. One unit gives a
        // total of 35.0.
        val b = shop.createOrder(CreateOrderRequest(listOf(CreateOrderItem(5, 1, variantCode = "NA-10G-30D")))).getOrThrow()
        assertEquals(35.0, b.totalAmount, 0.0)
        // b was created after a, and it is listed first.
        assertEquals(listOf(b, a), orders.getOrders("PENDING").getOrThrow().orders)
        assertEquals(listOf(b, a), shop.getOrders(status = "PENDING").getOrThrow().orders)
        assertEquals(a, orders.getOrderDetail(a.id).getOrThrow())
        assertEquals(b, shop.getOrderDetail(b.id).getOrThrow())
    }

    @Test
    fun theStatusFilterListsOnlyOrdersInThatStatus(): Unit = runBlocking {
        val pending = AppTestSupport.placeOrder(server, 1)
        val paid = AppTestSupport.placeOrder(server, 2, paid = true)
        val orders = OrderRepository(api)
        // null passes no status filter, so it lists both orders, the newer paid one first.
        // COMPLETED matches nothing and gives an empty list.
        val byStatus = listOf(null, "PENDING", "PAID", "COMPLETED").map { s -> orders.getOrders(s).getOrThrow().orders.map { it.id } }
        assertEquals(listOf(listOf(paid.id, pending.id), listOf(pending.id), listOf(paid.id), emptyList()), byStatus)
    }
}
