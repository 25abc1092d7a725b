// A stand-in for the shop backend behind ApiService: an in-memory shop over HTTP on 127.0.0.1.
package shopapi

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import im.angry.openeuicc.data.models.AddToCartRequest
import im.angry.openeuicc.data.models.AddUserCardRequest
import im.angry.openeuicc.data.models.Cart
import im.angry.openeuicc.data.models.CartItem
import im.angry.openeuicc.data.models.CartSummary
import im.angry.openeuicc.data.models.Continent
import im.angry.openeuicc.data.models.Country
import im.angry.openeuicc.data.models.CreateOrderRequest
import im.angry.openeuicc.data.models.CreatePaymentRequest
import im.angry.openeuicc.data.models.ErrorResponse
import im.angry.openeuicc.data.models.HandlePaymentSuccessRequest
import im.angry.openeuicc.data.models.HandlePaymentSuccessResponse
import im.angry.openeuicc.data.models.LoginData
import im.angry.openeuicc.data.models.LoginRequest
import im.angry.openeuicc.data.models.Order
import im.angry.openeuicc.data.models.OrderItem
import im.angry.openeuicc.data.models.OrderStatus
import im.angry.openeuicc.data.models.OrdersResponse
import im.angry.openeuicc.data.models.Pagination
import im.angry.openeuicc.data.models.Payment
import im.angry.openeuicc.data.models.PaymentMethod
import im.angry.openeuicc.data.models.Product
import im.angry.openeuicc.data.models.ProductDetail
import im.angry.openeuicc.data.models.ProductSpecifications
import im.angry.openeuicc.data.models.ProductVariant
import im.angry.openeuicc.data.models.ProductsResponse
import im.angry.openeuicc.data.models.RegisterRequest
import im.angry.openeuicc.data.models.SetDefaultCardRequest
import im.angry.openeuicc.data.models.UpdateCartItemRequest
import im.angry.openeuicc.data.models.UpdateUserCardRequest
import im.angry.openeuicc.data.models.User
import im.angry.openeuicc.data.models.UserCard
import im.angry.openeuicc.data.models.VerificationCodeRequest
import im.angry.openeuicc.data.network.ApiConfig

import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.logging.Level
import java.util.logging.Logger

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToLong

/**
 * Serves every ApiService endpoint from an in-memory store seeded by the catalogue file. Requests
 * must carry the API-key signature that SignatureUtils makes, and a bearer token issued at login
 * or registration on every path outside ApiConfig.noJwtPaths. Verification codes go to the log.
 */
class ShopApiServer(
    private val port: Int = 0,
    catalogue: File = File("stubs/shop-api/catalogue.json"),
    private val keyId: String = ApiConfig.ApiKey.keyId,
    private val secret: String = ApiConfig.ApiKey.secretKey
) {
    private class Catalogue(
        val taxRate: Double,
        val continents: List<Continent>,
        val countries: List<Country>,
        val products: List<CatalogueProduct>,
        val paymentMethods: List<PaymentMethod>,
        val users: List<CatalogueUser>
    )

    /** A seeded account; its password is hashed on load like a registered one. */
    private class CatalogueUser(val name: String, val email: String, val password: String)

    /** A product as the catalogue file holds it; countries are country codes. */
    private class CatalogueProduct(
        val id: Int, val name: String, val sku: String, val description: String,
        val websiteDescription: String, val images: List<String>, val countries: List<String>,
        val requiredUID: Boolean, val requiredAddress: Boolean,
        val specifications: ProductSpecifications, val variants: List<ProductVariant>
    )

    private class UserRecord(
        val name: String, val email: String, val passwordHash: String,
        val walletBalance: Double, val points: Int, val memberSince: String
    ) {
        fun toModel() = User(name, email, false, walletBalance, points, memberSince)
    }

    private class CartLine(val id: Int, val productId: Int, val variantId: Int, var quantity: Int)
    private class OrderRecord(val email: String, var order: Order)
    private class PaymentRecord(val email: String, var payment: Payment)
    private class Code(val code: String, val expiresAt: Long)
    private class Envelope(val success: Boolean, val message: String, val data: Any?)
    private class Reply(val status: Int, val body: Any)
    private class Req(
        val method: String, val path: String, val query: Map<String, String>,
        val body: String, val token: String?, val user: UserRecord?
    )
    private class ApiError(val status: Int, val code: String, message: String) : Exception(message)

    companion object {
        private const val CODE_TTL_MS = 10 * 60 * 1000L
        private const val MAX_CLOCK_SKEW_S = 300L
        private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
        private val DAY = DateTimeFormatter.ofPattern("yyyyMMdd").withZone(ZoneOffset.UTC)
    }

    private val gson = Gson()
    private val log = Logger.getLogger("shopapi.ShopApiServer")
    private val random = SecureRandom()
    private val cat: Catalogue = catalogue.reader(Charsets.UTF_8).use { gson.fromJson(it, Catalogue::class.java) }

    private val users = HashMap<String, UserRecord>()
    private val tokens = HashMap<String, String>()
    private val codes = HashMap<String, Code>()
    private val lastCodes = HashMap<String, String>()
    private val nonces = HashSet<String>()
    private val carts = HashMap<String, MutableList<CartLine>>()
    private val orders = LinkedHashMap<String, OrderRecord>()
    private val payments = HashMap<String, PaymentRecord>()
    private val cards = HashMap<String, MutableList<UserCard>>()
    private var nextId = 1
    private var nextNumber = 1

    init {
        for (u in cat.users) {
            val email = norm(u.email)
            users[email] = UserRecord(u.name, email, hash(email, u.password), 0.0, 0, TIME.format(Instant.now()))
        }
    }

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    val baseUrl: String
        get() = "http://127.0.0.1:${checkNotNull(server) { "not started" }.address.port}"

    /** Binds to 127.0.0.1 and returns the bound port. */
    fun start(): Int {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        s.createContext("/") { handle(it) }
        executor = Executors.newCachedThreadPool().also { s.executor = it }
        s.start()
        server = s
        log.info("Shop API stand-in listening on $baseUrl")
        return s.address.port
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    /** The latest verification code sent to this e-mail address, or null. */
    @Synchronized
    fun lastCode(email: String): String? = lastCodes[norm(email)]

    /** Marks a payment as paid; only a test's own call does this. */
    @Synchronized
    fun markPaid(paymentId: String) {
        val record = requireNotNull(payments[paymentId]) { "no payment $paymentId" }
        record.payment = record.payment.copy(status = "PAID")
    }

    // ==================== HTTP ====================

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            synchronized(this) {
                checkSignature(ex, body)
                val path = ex.requestURI.rawPath
                val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
                val user = if (ApiConfig.noJwtPaths.any { path.startsWith(it) }) null else {
                    tokens[token]?.let { users[it] } ?: fail(401, "UNAUTHORIZED", "未登录或登录已失效")
                }
                route(Req(ex.requestMethod, path, query(ex.requestURI.rawQuery), body, token, user))
            }
        } catch (e: ApiError) {
            Reply(e.status, ErrorResponse(error = e.message.orEmpty(), code = e.code))
        } catch (e: Exception) {
            if (e is JsonParseException || e is NullPointerException || e is NumberFormatException) {
                Reply(400, ErrorResponse(error = "请求参数无效", code = "VALIDATION_ERROR"))
            } else {
                log.log(Level.WARNING, "request failed", e)
                Reply(500, ErrorResponse(error = "服务器内部错误", code = "INTERNAL_ERROR"))
            }
        }
        val bytes = gson.toJson(reply.body).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(reply.status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** Recomputes the signature the way SignatureUtils makes it and compares. */
    private fun checkSignature(ex: HttpExchange, body: String) {
        val headers = ex.requestHeaders
        val timestamp = headers.getFirst("X-API-Timestamp")
        val nonce = headers.getFirst("X-API-Nonce")
        val signature = headers.getFirst("X-API-Signature")
        if (headers.getFirst("X-API-Key") != keyId || timestamp == null || nonce == null || signature == null) {
            fail(401, "UNAUTHORIZED", "API Key无效")
        }
        val seconds = timestamp.toLongOrNull() ?: fail(401, "UNAUTHORIZED", "时间戳无效")
        if (abs(System.currentTimeMillis() / 1000 - seconds) > MAX_CLOCK_SKEW_S) fail(401, "UNAUTHORIZED", "请求已过期")
        val bodyHash = if (body.isEmpty()) "" else hex(MessageDigest.getInstance("SHA-256").digest(body.toByteArray()))
        val uri = ex.requestURI
        val text = "${ex.requestMethod.uppercase()}\n${uri.rawPath}\n${uri.rawQuery ?: ""}\n$timestamp\n$nonce\n$bodyHash"
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
        val expected = hex(mac.doFinal(text.toByteArray()))
        if (!MessageDigest.isEqual(expected.toByteArray(), signature.toByteArray())) fail(401, "UNAUTHORIZED", "签名无效")
        if (!nonces.add(nonce)) fail(401, "UNAUTHORIZED", "重复的请求")
    }

    private fun route(r: Req): Reply {
        val p = r.path
        val user = r.user
        return when ("${r.method} $p") {
            "POST /api/v1/auth/send-verification-code" -> sendCode(r)
            "POST /api/v1/auth/register" -> register(r)
            "POST /api/v1/auth/login" -> login(r)
            "POST /api/v1/auth/logout" -> { tokens.remove(r.token); ok(null, "已退出登录") }
            "GET /api/v1/users/me" -> ok(user!!.toModel(), "获取成功")
            "GET /api/v1/public/products" -> products(r.query)
            "GET /api/v1/public/continents" -> ok(cat.continents)
            "GET /api/v1/public/countries" ->
                ok(cat.countries.filter { r.query["continent"].let { c -> c == null || it.continent == c } })
            "GET /api/v1/cart" -> ok(cart(user!!))
            "POST /api/v1/cart/items" -> addToCart(user!!, r)
            "DELETE /api/v1/cart/clear" -> { lines(user!!).clear(); ok(null, "购物车已清空") }
            "POST /api/v1/orders" -> createOrder(user!!, r)
            "GET /api/v1/orders" -> listOrders(user!!, r.query)
            "GET /api/v1/payments/methods" -> ok(cat.paymentMethods)
            "POST /api/v1/payments/create" -> createPayment(user!!, r)
            "POST /api/v1/payments/public/handle-payment-success" -> paymentSuccess(r)
            "GET /api/v1/user-cards/cards" -> ok(cards(user!!))
            "GET /api/v1/user-cards/cards/default" -> ok(cards(user!!).find { it.isDefault })
            "POST /api/v1/user-cards/cards" -> addCard(user!!, r)
            "PATCH /api/v1/user-cards/cards" -> updateCard(user!!, r)
            "PATCH /api/v1/user-cards/cards/set-default" -> setDefaultCard(user!!, r)
            else -> routeById(r)
        }
    }

    private fun routeById(r: Req): Reply {
        val id = r.path.substringAfterLast('/')
        val prefix = r.path.substringBeforeLast('/')
        return when ("${r.method} $prefix") {
            "GET /api/v1/public/products" -> ok(detail(product(intId(id))))
            "PATCH /api/v1/cart/items" -> updateCartItem(r.user!!, intId(id), r)
            "DELETE /api/v1/cart/items" -> {
                lines(r.user!!).remove(line(r.user, intId(id)))
                ok(null, "已删除")
            }
            "GET /api/v1/orders" -> ok(order(r.user!!, URLDecoder.decode(id, "UTF-8")).order)
            "GET /api/v1/user-cards/cards" -> ok(cards(r.user!!)[cardIndex(r.user, intId(id))])
            "DELETE /api/v1/user-cards/cards" -> {
                cards(r.user!!).removeAt(cardIndex(r.user, intId(id)))
                ok(null, "卡片已删除")
            }
            else -> fail(404, "NOT_FOUND", "接口不存在")
        }
    }

    // ==================== Auth ====================

    private fun sendCode(r: Req): Reply {
        val req = r.json<VerificationCodeRequest>()
        val email = checkedEmail(req.email)
        when (req.type) {
            "REGISTRATION" -> if (email in users) fail(409, "EMAIL_EXISTS", "邮箱已注册")
            "LOGIN" -> if (email !in users) fail(404, "USER_NOT_FOUND", "用户不存在")
            else -> fail(400, "VALIDATION_ERROR", "验证码类型无效")
        }
        val code = "%06d".format(random.nextInt(1_000_000))
        codes["$email|${req.type}"] = Code(code, System.currentTimeMillis() + CODE_TTL_MS)
        lastCodes[email] = code
        log.info("Verification code for $email (${req.type}): $code")
        return ok(null, "验证码已发送")
    }

    private fun login(r: Req): Reply {
        val req = r.json<LoginRequest>()
        val email = checkedEmail(req.email)
        val user = users[email] ?: fail(404, "USER_NOT_FOUND", "用户不存在")
        val password = req.password
        when {
            password != null -> if (hash(email, password) != user.passwordHash) fail(401, "INVALID_PASSWORD", "密码错误")
            req.code != null -> takeCode(email, "LOGIN", req.code)
            else -> fail(400, "VALIDATION_ERROR", "请输入密码或验证码")
        }
        return signIn(user, "登录成功", 200)
    }

    private fun register(r: Req): Reply {
        val req = r.json<RegisterRequest>()
        val email = checkedEmail(req.email)
        val password = orEmpty(req.password)
        val name = orEmpty(req.name).trim()
        if (password.length < 8) fail(400, "VALIDATION_ERROR", "密码至少需要8位")
        if (name.length < 2) fail(400, "VALIDATION_ERROR", "用户名至少需要2个字符")
        if (email in users) fail(409, "EMAIL_EXISTS", "邮箱已注册")
        takeCode(email, "REGISTRATION", req.verificationCode)
        val user = UserRecord(name, email, hash(email, password), 0.0, 0, TIME.format(Instant.now()))
        users[email] = user
        return signIn(user, "注册成功", 201)
    }

    private fun signIn(user: UserRecord, message: String, status: Int): Reply {
        val token = hex(ByteArray(32).also { random.nextBytes(it) })
        tokens[token] = user.email
        return ok(LoginData(user.toModel(), token), message, status)
    }

    /** A code works once, for its e-mail and type, until it expires. */
    private fun takeCode(email: String, type: String, code: String?) {
        val key = "$email|$type"
        val stored = codes[key]
        if (stored == null || stored.code != code) fail(400, "INVALID_VERIFICATION_CODE", "验证码错误")
        codes.remove(key)
        if (stored.expiresAt < System.currentTimeMillis()) fail(400, "VERIFICATION_CODE_EXPIRED", "验证码已过期")
    }

    // ==================== Products ====================

    private fun product(id: Int) = cat.products.find { it.id == id } ?: fail(404, "NOT_FOUND", "商品不存在")

    private fun countriesOf(p: CatalogueProduct) = p.countries.mapNotNull { code -> cat.countries.find { it.code == code } }

    private fun detail(p: CatalogueProduct): ProductDetail {
        val countries = countriesOf(p)
        return ProductDetail(
            p.id, p.name, p.sku, p.description, p.websiteDescription, p.images,
            countries.joinToString(";") { it.englishName }, countries.joinToString(";") { it.code },
            p.requiredUID, p.requiredAddress, countries.mapNotNull { it.continent }.distinct(),
            p.variants, p.specifications
        )
    }

    /** The country filter takes an English name (as the shop screen sends) or a country code. */
    private fun products(q: Map<String, String>): Reply {
        val continent = q["continent"]
        val country = q["country"]
        val matching = cat.products.map { detail(it) }.filter { d ->
            (continent == null || continent in d.continents) &&
                (country == null || (d.country.split(";") + d.countryCode.split(";")).any { it.equals(country, true) })
        }
        val (items, pagination) = page(matching, q, 20)
        return ok(ProductsResponse(items.map { Product(it.id, it.name, it.variants.first().price, it.country, it.continents, it.specifications) }, pagination))
    }

    private fun variant(p: CatalogueProduct, variantId: Int?, variantCode: String? = null): ProductVariant = when {
        variantId != null -> p.variants.find { it.id == variantId }
        variantCode != null -> p.variants.find { it.variantCode == variantCode }
        else -> p.variants.first()
    } ?: fail(400, "VALIDATION_ERROR", "套餐规格不存在")

    private fun <T> page(all: List<T>, q: Map<String, String>, defaultLimit: Int): Pair<List<T>, Pagination> {
        val page = q["page"]?.toInt() ?: 1
        val limit = q["limit"]?.toInt() ?: defaultLimit
        if (page < 1 || limit < 1) fail(400, "VALIDATION_ERROR", "分页参数无效")
        val from = min((page - 1).toLong() * limit, all.size.toLong()).toInt()
        val to = min(from.toLong() + limit, all.size.toLong()).toInt()
        return all.subList(from, to) to Pagination(page, limit, all.size, ((all.size.toLong() + limit - 1) / limit).toInt())
    }

    // ==================== Cart ====================

    private fun lines(user: UserRecord) = carts.getOrPut(user.email) { mutableListOf() }

    private fun line(user: UserRecord, id: Int) = lines(user).find { it.id == id } ?: fail(404, "NOT_FOUND", "购物车商品不存在")

    private fun cartItem(l: CartLine): CartItem {
        val p = product(l.productId)
        val v = variant(p, l.variantId)
        return CartItem(l.id, p.name, v.duration, v.price, l.quantity)
    }

    private fun cart(user: UserRecord): Cart {
        val items = lines(user).map { cartItem(it) }
        val subtotal = round2(items.sumOf { it.price * it.quantity })
        val tax = round2(subtotal * cat.taxRate)
        return Cart(items, CartSummary(subtotal, tax, round2(subtotal + tax), items.sumOf { it.quantity }))
    }

    private fun addToCart(user: UserRecord, r: Req): Reply {
        val req = r.json<AddToCartRequest>()
        if (req.quantity < 1) fail(400, "VALIDATION_ERROR", "数量至少为1")
        val p = product(req.productId)
        val v = variant(p, req.variantId)
        val lines = lines(user)
        val line = lines.find { it.productId == p.id && it.variantId == v.id }?.apply { quantity += req.quantity }
            ?: CartLine(nextId++, p.id, v.id, req.quantity).also { lines += it }
        return ok(cartItem(line), "已添加到购物车", 201)
    }

    private fun updateCartItem(user: UserRecord, id: Int, r: Req): Reply {
        val quantity = r.json<UpdateCartItemRequest>().quantity
        if (quantity < 1) fail(400, "VALIDATION_ERROR", "数量至少为1")
        val line = line(user, id).apply { this.quantity = quantity }
        return ok(cartItem(line), "已更新")
    }

    // ==================== Orders and payments ====================

    private fun order(user: UserRecord, id: String) =
        orders[id]?.takeIf { it.email == user.email } ?: fail(404, "NOT_FOUND", "订单不存在")

    /** Each line takes its price from the catalogue. */
    private fun createOrder(user: UserRecord, r: Req): Reply {
        val req = r.json<CreateOrderRequest>()
        if (req.items.isEmpty()) fail(400, "VALIDATION_ERROR", "订单商品不能为空")
        val items = req.items.map { item ->
            if (item.quantity < 1) fail(400, "VALIDATION_ERROR", "数量至少为1")
            val p = product(item.productId)
            OrderItem(p.name, item.quantity, variant(p, item.variantId, item.variantCode).price)
        }
        val order = Order(
            UUID.randomUUID().toString(), number("ORD"), OrderStatus.PENDING, TIME.format(Instant.now()),
            items, round2(items.sumOf { it.price * it.quantity })
        )
        orders[order.id] = OrderRecord(user.email, order)
        return ok(order, "订单已创建", 201)
    }

    private fun listOrders(user: UserRecord, q: Map<String, String>): Reply {
        val status = q["status"]?.let { s -> OrderStatus.values().find { it.name == s } ?: fail(400, "VALIDATION_ERROR", "订单状态无效") }
        val mine = orders.values.filter { it.email == user.email && (status == null || it.order.status == status) }
            .map { it.order }.reversed()
        val (items, pagination) = page(mine, q, 10)
        return ok(OrdersResponse(items, pagination))
    }

    /** A payment belongs to a pending order of the user, for its whole amount; it starts unpaid. */
    private fun createPayment(user: UserRecord, r: Req): Reply {
        val req = r.json<CreatePaymentRequest>()
        val order = order(user, orEmpty(req.orderId)).order
        if (order.status != OrderStatus.PENDING) fail(400, "VALIDATION_ERROR", "订单当前不可支付")
        val method = cat.paymentMethods.find { it.code == req.paymentMethod && it.isEnabled }
            ?: fail(400, "VALIDATION_ERROR", "支付方式不可用")
        if (req.currency !in method.supportedCurrencies) fail(400, "VALIDATION_ERROR", "支付方式不支持该币种")
        if (abs(req.amount - order.totalAmount) > 0.005) fail(400, "VALIDATION_ERROR", "支付金额与订单金额不符")
        val payment = Payment(UUID.randomUUID().toString(), number("PAY"), order.id, order.totalAmount, req.currency, "UNPAID")
        payments[payment.id] = PaymentRecord(user.email, payment)
        return ok(payment, "支付已创建", 201)
    }

    /** sessionId is the payment's id; an unpaid payment is refused, a paid one marks its order PAID. */
    private fun paymentSuccess(r: Req): Reply {
        val req = r.json<HandlePaymentSuccessRequest>()
        val payment = payments[req.sessionId]?.payment ?: fail(404, "NOT_FOUND", "支付不存在")
        if (req.orderId != null && req.orderId != payment.orderId) fail(400, "VALIDATION_ERROR", "订单与支付不符")
        if (payment.status != "PAID") fail(409, "PAYMENT_NOT_COMPLETED", "支付尚未完成")
        val record = orders.getValue(payment.orderId)
        if (record.order.status == OrderStatus.PENDING) record.order = record.order.copy(status = OrderStatus.PAID)
        return ok(HandlePaymentSuccessResponse(payment.id, record.order.id, payment.status, record.order.status.name, false), "支付成功")
    }

    // ==================== User cards ====================

    private fun cards(user: UserRecord) = cards.getOrPut(user.email) { mutableListOf() }

    private fun cardIndex(user: UserRecord, id: Int) =
        cards(user).indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: fail(404, "NOT_FOUND", "卡片不存在")

    private fun addCard(user: UserRecord, r: Req): Reply {
        val req = r.json<AddUserCardRequest>()
        val name = orEmpty(req.cardName).trim()
        val uid = orEmpty(req.cardUid).trim()
        if (name.isEmpty() || uid.isEmpty()) fail(400, "VALIDATION_ERROR", "卡片名称和卡号不能为空")
        val card = UserCard(nextId++, name, uid, false)
        cards(user) += card
        return ok(card, "卡片已添加", 201)
    }

    private fun updateCard(user: UserRecord, r: Req): Reply {
        val req = r.json<UpdateUserCardRequest>()
        val name = orEmpty(req.cardName).trim()
        if (name.isEmpty()) fail(400, "VALIDATION_ERROR", "卡片名称不能为空")
        val list = cards(user)
        val index = cardIndex(user, req.cardId)
        list[index] = list[index].copy(cardName = name)
        return ok(list[index], "卡片已更新")
    }

    private fun setDefaultCard(user: UserRecord, r: Req): Reply {
        val id = orEmpty(r.json<SetDefaultCardRequest>().cardId).toIntOrNull() ?: fail(400, "VALIDATION_ERROR", "卡片ID无效")
        val list = cards(user)
        val index = cardIndex(user, id)
        list.replaceAll { it.copy(isDefault = it.id == id) }
        return ok(list[index], "已设为默认卡片")
    }

    // ==================== Helpers ====================

    private inline fun <reified T> Req.json(): T =
        gson.fromJson(body, T::class.java) ?: fail(400, "VALIDATION_ERROR", "请求体不能为空")

    private fun ok(data: Any?, message: String = "成功", status: Int = 200) = Reply(status, Envelope(true, message, data))

    private fun fail(status: Int, code: String, message: String): Nothing = throw ApiError(status, code, message)

    private fun intId(text: String) = text.toIntOrNull() ?: fail(404, "NOT_FOUND", "资源不存在")

    /** Gson leaves absent fields null even where the model's type says otherwise. */
    private fun orEmpty(text: String?) = text ?: ""

    private fun norm(email: String?) = orEmpty(email).trim().lowercase()

    private fun checkedEmail(email: String?) = norm(email).also {
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(it)) fail(400, "VALIDATION_ERROR", "邮箱格式不正确")
    }

    private fun hash(email: String, password: String) =
        hex(MessageDigest.getInstance("SHA-256").digest("$email:$password".toByteArray()))

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }

    private fun round2(value: Double) = (value * 100).roundToLong() / 100.0

    private fun number(prefix: String) = "%s%s%04d".format(prefix, DAY.format(Instant.now()), nextNumber++)

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split("&").filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
}

/** Runs the stand-in alone: args[0] is the port (default 8080), args[1] an optional catalogue file. */
fun main(args: Array<String>) {
    val server = ShopApiServer(
        port = args.getOrNull(0)?.toInt() ?: 8080,
        catalogue = File(args.getOrNull(1) ?: "stubs/shop-api/catalogue.json")
    )
    server.start()
    println("Shop API stand-in running at ${server.baseUrl} (Ctrl+C stops it)")
    Thread.currentThread().join()
}
