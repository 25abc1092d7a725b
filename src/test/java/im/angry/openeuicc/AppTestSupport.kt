package im.angry.openeuicc

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import im.angry.openeuicc.data.UserStore
import im.angry.openeuicc.data.cache.ShopCache
import shopapi.ShopApiServer
import im.angry.openeuicc.data.models.CreateOrderItem
import im.angry.openeuicc.data.models.CreateOrderRequest
import im.angry.openeuicc.data.models.HandlePaymentSuccessRequest
import im.angry.openeuicc.data.models.Order
import im.angry.openeuicc.data.models.OrderStatus
import im.angry.openeuicc.data.network.ApiClient
import im.angry.openeuicc.data.repository.AuthRepository
import im.angry.openeuicc.data.repository.OrderRepository
import im.angry.openeuicc.data.repository.PaymentRepository
import im.angry.openeuicc.data.models.AddToCartRequest
import im.angry.openeuicc.data.repository.ShopRepository
import kotlinx.coroutines.runBlocking

/**
 * Runs the app the way its launcher does, against the stand-ins, and waits for coroutines by idling
 * the main looper.
 */
object AppTestSupport {
    /**
     * Starts the shop API stand-in on 127.0.0.1 and points the app at it. UserStore and ShopCache are
     * process-wide, so what an earlier test left in them is cleared first.
     */
    fun startShop(): ShopApiServer {
        val server = ShopApiServer()
        server.start()
        System.setProperty("api.base.url", server.baseUrl)
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        UserStore.clearUser(app)
        ShopCache.getInstance(app).clearAll()
        return server
    }

    fun waitFor(timeoutMs: Long = 10_000, what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** Launches the manifest's launcher activity, as the phone's home screen does. */
    fun launchApp(): Activity {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Starts the activity that [from] started last, as the system would. */
    fun <T : Activity> follow(from: Activity, expected: Class<T>): T {
        var next: Intent? = null
        waitFor(what = "start of ${expected.simpleName}") { next = shadowOf(from).nextStartedActivity; next != null }
        if (next!!.component?.className != expected.name) fail("started ${next!!.component} instead of $expected")
        return Robolectric.buildActivity(expected, next).setup().get()
    }

    /** Registers [email] on the stand-in through AuthRepository, which signs the user in. */
    fun signUp(server: ShopApiServer, email: String = "buyer@example.com") = runBlocking {
        val auth = AuthRepository(ApplicationProvider.getApplicationContext())
        auth.sendVerificationCode(email, "REGISTRATION").getOrThrow()
        auth.register(email, "password123", "Buyer", server.lastCode(email)!!).getOrThrow()
    }

    /** Orders one of [productId] through the public calls; a [paid] one is paid as only a test may (markPaid). */
    fun placeOrder(server: ShopApiServer, productId: Int, paid: Boolean = false): Order = runBlocking {
        val api = ApiClient.getApiService(ApplicationProvider.getApplicationContext())
        val order = OrderRepository(api).createOrder(CreateOrderRequest(listOf(CreateOrderItem(productId, 1)))).getOrThrow()
        if (!paid) return@runBlocking order
        val payments = PaymentRepository(api)
        val payment = payments.createOrderPayment(order.id, order.totalAmount, "USD", "card").getOrThrow()
        server.markPaid(payment.id)
        payments.handlePaymentSuccess(HandlePaymentSuccessRequest(payment.id, order.id)).getOrThrow()
        order.copy(status = OrderStatus.PAID)
    }

    /** Puts each product (its first variant) in the signed-in user's cart, productId to quantity. */
    fun fillCart(vararg lines: Pair<Int, Int>) = runBlocking {
        val shop = ShopRepository(ApiClient.getApiService(ApplicationProvider.getApplicationContext()))
        lines.forEach { (productId, quantity) -> shop.addToCart(AddToCartRequest(productId, quantity = quantity)).getOrThrow() }
    }

    /**
     * Points the app at a proxy in front of [server] that keeps each request whose path and query
     * match [pattern] until [release], so that an earlier request can answer after a later one.
     */
    class RequestHold(server: ShopApiServer, pattern: Regex) {
        private val gate = CountDownLatch(1)
        val held = AtomicInteger()
        private val answered = AtomicInteger()
        private val proxy = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        private val executor = Executors.newCachedThreadPool()

        init {
            proxy.executor = executor
            proxy.createContext("/") { ex ->
                val hold = pattern.containsMatchIn(ex.requestURI.toString())
                if (hold) held.incrementAndGet().also { gate.await() }
                val conn = URL(server.baseUrl + ex.requestURI).openConnection() as HttpURLConnection
                conn.requestMethod = ex.requestMethod
                ex.requestHeaders.forEach { (name, values) -> conn.setRequestProperty(name, values[0]) }
                val body = ex.requestBody.readBytes()
                if (body.isNotEmpty()) {
                    conn.doOutput = true
                    conn.outputStream.use { it.write(body) }
                }
                val reply = (conn.errorStream ?: conn.inputStream).readBytes()
                ex.responseHeaders.add("Content-Type", conn.contentType)
                ex.sendResponseHeaders(conn.responseCode, reply.size.toLong())
                ex.responseBody.use { it.write(reply) }
                if (hold) answered.incrementAndGet()
            }
            proxy.start()
            System.setProperty("api.base.url", "http://127.0.0.1:${proxy.address.port}")
        }

        /** Lets the held requests through, gives the app a moment to take their answers and closes the proxy. */
        fun release() {
            gate.countDown()
            waitFor(what = "the held answers") { answered.get() == held.get() }
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
            proxy.stop(0)
            executor.shutdownNow()
        }
    }
}
