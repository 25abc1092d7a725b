/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, grouped into auth, profile,
 * public catalogue, cart, orders, payments and saved cards. Each method is a suspend function
 * returning Retrofit's Response wrapper, so an HTTP error status arrives as a non-successful
 * Response to inspect, while network and conversion failures are thrown. Kotlin default arguments
 * fill in the paging values and Retrofit drops null @Query values, so getProducts(country = "JP")
 * sends country=JP&page=1&limit=20 with no continent. Each path starts with a slash, so Retrofit
 * resolves it against the base URL's host and discards any path the base URL carries.
 */
package im.angry.openeuicc.data.network

import im.angry.openeuicc.data.models.AddToCartRequest
import im.angry.openeuicc.data.models.AddUserCardRequest
import im.angry.openeuicc.data.models.Cart
import im.angry.openeuicc.data.models.CartItem
import im.angry.openeuicc.data.models.Continent
import im.angry.openeuicc.data.models.Country
import im.angry.openeuicc.data.models.CreateOrderRequest
import im.angry.openeuicc.data.models.CreatePaymentRequest
import im.angry.openeuicc.data.models.HandlePaymentSuccessRequest
import im.angry.openeuicc.data.models.HandlePaymentSuccessResponse
import im.angry.openeuicc.data.models.LoginRequest
import im.angry.openeuicc.data.models.LoginResponse
import im.angry.openeuicc.data.models.Order
import im.angry.openeuicc.data.models.OrdersResponse
import im.angry.openeuicc.data.models.Payment
import im.angry.openeuicc.data.models.PaymentMethod
import im.angry.openeuicc.data.models.ProductDetail
import im.angry.openeuicc.data.models.ProductsResponse
import im.angry.openeuicc.data.models.RegisterRequest
import im.angry.openeuicc.data.models.SetDefaultCardRequest
import im.angry.openeuicc.data.models.StandardDataResponse
import im.angry.openeuicc.data.models.StandardResponse
import im.angry.openeuicc.data.models.UpdateCartItemRequest
import im.angry.openeuicc.data.models.UpdateUserCardRequest
import im.angry.openeuicc.data.models.UserCard
import im.angry.openeuicc.data.models.UserProfileResponse
import im.angry.openeuicc.data.models.VerificationCodeRequest

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit generates the implementation at runtime from these annotations, and each call suspends
 * until its response arrives.
 */
interface ApiService {

    // ==================== 认证相关 ====================

    @POST("/api/v1/auth/send-verification-code")
    suspend fun sendVerificationCode(@Body request: VerificationCodeRequest): Response<StandardResponse>

    /**
     * Returns the same LoginResponse type as login.
     */
    @POST("/api/v1/auth/register")
    suspend fun register(@Body request: RegisterRequest): Response<LoginResponse>

    @POST("/api/v1/auth/login")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>

    /**
     * Sends no body, and unlike the other auth paths it is absent from ApiConfig.noJwtPaths.
     */
    @POST("/api/v1/auth/logout")
    suspend fun logout(): Response<StandardResponse>

    // ==================== 用户相关 ====================

    @GET("/api/v1/users/me")
    suspend fun getUserProfile(): Response<UserProfileResponse>

    // ==================== 公共API ====================

    @GET("/api/v1/public/products")
    suspend fun getProducts(
        @Query("continent") continent: String? = null,
        @Query("country") country: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): Response<StandardDataResponse<ProductsResponse>>

    @GET("/api/v1/public/continents")
    suspend fun getContinents(): Response<StandardDataResponse<List<Continent>>>

    /**
     * A null continent omits the parameter, so the request goes to /api/v1/public/countries with
     * no query string.
     */
    @GET("/api/v1/public/countries")
    suspend fun getCountries(
        @Query("continent") continent: String? = null
    ): Response<StandardDataResponse<List<Country>>>

    /**
     * The Int fills the {id} segment, so productId 42 requests /api/v1/public/products/42.
     */
    @GET("/api/v1/public/products/{id}")
    suspend fun getProductDetail(@Path("id") productId: Int): Response<StandardDataResponse<ProductDetail>>

    // ==================== 购物车相关 ====================

    @GET("/api/v1/cart")
    suspend fun getCart(): Response<StandardDataResponse<Cart>>

    /**
     * Returns only the added CartItem, not the whole Cart that getCart yields.
     */
    @POST("/api/v1/cart/items")
    suspend fun addToCart(@Body request: AddToCartRequest): Response<StandardDataResponse<CartItem>>

    /**
     * The item id goes in the path and the changes go in the PATCH body.
     */
    @PATCH("/api/v1/cart/items/{itemId}")
    suspend fun updateCartItem(
        @Path("itemId") itemId: Int,
        @Body request: UpdateCartItemRequest
    ): Response<StandardDataResponse<CartItem>>

    @DELETE("/api/v1/cart/items/{itemId}")
    suspend fun removeCartItem(@Path("itemId") itemId: Int): Response<StandardResponse>

    /**
     * Clears the cart with one DELETE that carries no id or body.
     */
    @DELETE("/api/v1/cart/clear")
    suspend fun clearCart(): Response<StandardResponse>

    // ==================== 订单相关 ====================

    @POST("/api/v1/orders")
    suspend fun createOrder(@Body request: CreateOrderRequest): Response<StandardDataResponse<Order>>

    /**
     * The defaults request page 1 with 10 orders, and a null status sends no status filter.
     */
    @GET("/api/v1/orders")
    suspend fun getOrders(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 10,
        @Query("status") status: String? = null
    ): Response<StandardDataResponse<OrdersResponse>>

    /**
     * The order id is a String, unlike the Int ids elsewhere; Retrofit URL-encodes path values by
     * default, so a '/' in it is escaped rather than adding a segment.
     */
    @GET("/api/v1/orders/{orderId}")
    suspend fun getOrderDetail(@Path("orderId") orderId: String): Response<StandardDataResponse<Order>>

    // ==================== 支付相关 ====================

    @GET("/api/v1/payments/methods")
    suspend fun getPaymentMethods(): Response<StandardDataResponse<List<PaymentMethod>>>

    @POST("/api/v1/payments/create")
    suspend fun createPayment(@Body request: CreatePaymentRequest): Response<StandardDataResponse<Payment>>

    /**
     * Its path is listed in ApiConfig.noJwtPaths, unlike the other payment calls.
     */
    @POST("/api/v1/payments/public/handle-payment-success")
    suspend fun handlePaymentSuccess(@Body request: HandlePaymentSuccessRequest): Response<StandardDataResponse<HandlePaymentSuccessResponse>>

    // ==================== 用户卡片相关 ====================

    @GET("/api/v1/user-cards/cards")
    suspend fun getUserCards(): Response<StandardDataResponse<List<UserCard>>>

    @GET("/api/v1/user-cards/cards/{cardId}")
    suspend fun getUserCardById(@Path("cardId") cardId: Int): Response<StandardDataResponse<UserCard>>

    @GET("/api/v1/user-cards/cards/default")
    suspend fun getDefaultUserCard(): Response<StandardDataResponse<UserCard>>

    @POST("/api/v1/user-cards/cards")
    suspend fun addUserCard(@Body request: AddUserCardRequest): Response<StandardDataResponse<UserCard>>

    /**
     * The URL holds no card id, unlike getUserCardById and deleteUserCard, so only the body can
     * say which card to change.
     */
    @PATCH("/api/v1/user-cards/cards")
    suspend fun updateUserCard(@Body request: UpdateUserCardRequest): Response<StandardDataResponse<UserCard>>

    @DELETE("/api/v1/user-cards/cards/{cardId}")
    suspend fun deleteUserCard(@Path("cardId") cardId: Int): Response<StandardResponse>

    /**
     * Like updateUserCard, it names the card only through the request body.
     */
    @PATCH("/api/v1/user-cards/cards/set-default")
    suspend fun setDefaultUserCard(@Body request: SetDefaultCardRequest): Response<StandardDataResponse<UserCard>>
}
