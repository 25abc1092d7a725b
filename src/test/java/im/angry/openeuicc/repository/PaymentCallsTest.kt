/*
 * Exercises PaymentRepository against ShopApiServer: listing methods, creating payments,
 * confirming success, and picking methods by default and by currency. setUp starts the server and
 * signs up, and each helper call builds a fresh repository through ApiClient. shopOffering
 * replaces the server with one whose catalogue has other payment methods, so a test that needs
 * them calls it before any other repository use. In the payment flow, markPaid settles the payment
 * on the server before handlePaymentSuccess is called, because success is refused while the
 * payment is unpaid.
 */
package im.angry.openeuicc.repository

import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import im.angry.openeuicc.AppTestSupport
import im.angry.openeuicc.data.models.CreatePaymentRequest
import im.angry.openeuicc.data.models.HandlePaymentSuccessRequest
import im.angry.openeuicc.data.models.OrderStatus
import im.angry.openeuicc.data.network.ApiClient
import im.angry.openeuicc.data.repository.OrderRepository
import im.angry.openeuicc.data.repository.PaymentRepository
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shopapi.ShopApiServer

@RunWith(RobolectricTestRunner::class)
class PaymentCallsTest {
    private lateinit var server: ShopApiServer

    @Before fun start() {
        server = AppTestSupport.startShop()
        AppTestSupport.signUp(server)
    }

    @After fun stop() = server.stop()

    private fun payments() = PaymentRepository(ApiClient.getApiService(ApplicationProvider.getApplicationContext()))
    private fun orders() = OrderRepository(ApiClient.getApiService(ApplicationProvider.getApplicationContext()))

    /** Swaps the stand-in for one whose catalogue offers [methods] (JSON), and signs in there. */
    private fun shopOffering(methods: String): PaymentRepository {
        // This stops the server started in setUp. The field is then reassigned, so the @After
        // stops the replacement.
        server.stop()
        // The catalogue path is relative to the working directory of the test run.
        val catalogue = JsonParser.parseString(File("stubs/shop-api/catalogue.json").readText()).asJsonObject
        catalogue.add("paymentMethods", JsonParser.parseString(methods))
        val file = File.createTempFile("catalogue", ".json").apply { deleteOnExit(); writeText(catalogue.toString()) }
        server = ShopApiServer(catalogue = file).apply { start() }
        // The api.base.url property points the app at the new server's address. The sign-up is
        // then repeated on that server.
        System.setProperty("api.base.url", server.baseUrl)
        AppTestSupport.signUp(server)
        return payments()
    }

    @Test
    fun paymentCallsPayAnOrderOnceTheStandInMarksThePaymentPaid(): Unit = runBlocking {
        assertEquals(listOf("card", "alipay", "paypal"), payments().getPaymentMethods().getOrThrow().map { it.code })
        val order = AppTestSupport.placeOrder(server, 3)
        // This first payment is used only to show below that each payment gets its own paymentNo.
        val first = payments().createPayment(CreatePaymentRequest(order.id, 19.0, "USD", "card")).getOrThrow()
        val payment = payments().createOrderPayment(order.id, order.totalAmount, "CNY", "alipay").getOrThrow()
        // The amount is order.totalAmount as passed in, here 19.0, and the currency is the one
        // passed. The status stays UNPAID until markPaid.
        assertEquals(listOf(order.id, 19.0, "CNY", "UNPAID"), listOf(payment.orderId, payment.amount, payment.currency, payment.status))
        assertTrue(first.paymentNo != payment.paymentNo)
        server.markPaid(payment.id)
        // Once the payment is marked paid, handlePaymentSuccess reports both the payment and the
        // order as PAID, and the order detail read next agrees.
        val done = payments().handlePaymentSuccess(HandlePaymentSuccessRequest(payment.id, order.id)).getOrThrow()
        assertEquals(listOf(payment.id, order.id, "PAID", "PAID"), listOf(done.paymentId, done.orderId, done.paymentStatus, done.orderStatus))
        assertEquals(OrderStatus.PAID, orders().getOrderDetail(order.id).getOrThrow().status)
    }

    @Test
    fun paymentSuccessIsRefusedWhileThePaymentIsUnpaid(): Unit = runBlocking {
        val order = AppTestSupport.placeOrder(server, 1)
        val payment = payments().createOrderPayment(order.id, order.totalAmount, "USD", "card").getOrThrow()
        // The refusal comes back as a failed Result, not as a thrown exception, and the order
        // stays PENDING.
        assertTrue(payments().handlePaymentSuccess(HandlePaymentSuccessRequest(payment.id, order.id)).isFailure)
        assertEquals(OrderStatus.PENDING, orders().getOrderDetail(order.id).getOrThrow().status)
    }

    @Test
    fun theDefaultMethodIsTheFirstEnabledOneAndNoneIsASuccessWithNull(): Unit = runBlocking {
        // The disabled paypal comes first in the list, so the default pick has to skip it.
        val disabled = """{"code":"paypal","isEnabled":false,"supportedCurrencies":["USD"]}"""
        val firstEnabled = shopOffering("""[$disabled,{"code":"alipay","isEnabled":true,"supportedCurrencies":["CNY"]},{"code":"card","isEnabled":true,"supportedCurrencies":["USD"]}]""")
        assertEquals("alipay", firstEnabled.getDefaultPaymentMethod().getOrThrow()?.code)
        // When the only method is disabled, the result is a success holding null, not a failure.
        val none = shopOffering("[$disabled]").getDefaultPaymentMethod()
        assertTrue(none.isSuccess)
        assertNull(none.getOrThrow())
    }

    @Test
    fun theCurrencyFilterKeepsEnabledMethodsSupportingTheCurrencyAsWritten(): Unit = runBlocking {
        // The currency match is case-sensitive: "usd" matches no method. In the default catalogue,
        // CNY is taken by both card and alipay.
        val byCurrency = listOf("USD", "CNY", "usd").map { c -> payments().getPaymentMethodsByCurrency(c).getOrThrow().map { it.code } }
        assertEquals(listOf(listOf("card"), listOf("card", "alipay"), emptyList()), byCurrency)
    }
}
