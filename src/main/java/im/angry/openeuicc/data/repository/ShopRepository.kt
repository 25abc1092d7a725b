/*
 * Wraps each shop endpoint of ApiService (continents, countries, products, cart and orders) in a
 * suspend function that runs on Dispatchers.IO and turns the outcome into a Kotlin Result instead
 * of throwing. Every method follows the same three-way path. An HTTP-level failure takes its
 * message from ApiErrorHandler.extractErrorMessage(response). A successful response whose body
 * lacks success == true (or, for methods returning data, lacks data) takes the body's message or a
 * fixed fallback text. A thrown exception takes its message from
 * ApiErrorHandler.extractErrorMessage(e). The only shared state is the injected apiService, so the
 * methods do not depend on each other or on call order.
 */
package im.angry.openeuicc.data.repository

import android.util.Log
import im.angry.openeuicc.data.models.AddToCartRequest
import im.angry.openeuicc.data.models.Cart
import im.angry.openeuicc.data.models.CartItem
import im.angry.openeuicc.data.models.Continent
import im.angry.openeuicc.data.models.Country
import im.angry.openeuicc.data.models.CreateOrderRequest
import im.angry.openeuicc.data.models.Order
import im.angry.openeuicc.data.models.OrdersResponse
import im.angry.openeuicc.data.models.ProductDetail
import im.angry.openeuicc.data.models.ProductsResponse
import im.angry.openeuicc.data.models.UpdateCartItemRequest
import im.angry.openeuicc.data.network.ApiService
import im.angry.openeuicc.util.ApiErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 商店仓库 - 处理商品、购物车和订单相关操作
 */
class ShopRepository(
    private val apiService: ApiService
) {
    /**
     * TAG is the log tag for every success and failure message written by this repository.
     */
    companion object {
        private const val TAG = "ShopRepository"
    }

    // ========== 地理位置 ==========

    suspend fun getContinents() = withContext(Dispatchers.IO) {
        // The try covers the network call and reading the body, so an exception thrown by
        // apiService becomes a failed Result rather than propagating to the caller.
        try {
            val response = apiService.getContinents()
            // A non-successful response skips the body entirely and goes to the error-response
            // branch below.
            if (response.isSuccessful) {
                val apiResponse = response.body()
                // Both checks are needed: a null body, a null or false success flag, or success ==
                // true with data == null all count as failure; e.g. a body of success=true,
                // data=null returns Result.failure with the body's message.
                if (apiResponse?.success == true && apiResponse.data != null) {
                    Log.d(TAG, "获取大洲列表成功: ${apiResponse.data.size}个大洲")
                    Result.success(apiResponse.data)
                } else {
                    // The fixed text is used when the body itself is null or carries no message,
                    // so the failure always has a non-null message.
                    val errorMsg = apiResponse?.message ?: "获取大洲列表失败"
                    Log.e(TAG, "获取大洲列表失败: $errorMsg")
                    Result.failure(Exception(errorMsg))
                }
            } else {
                // The message here comes from the error response rather than the body, so the
                // caller sees the server's error text instead of a generic one.
                val errorMsg = ApiErrorHandler.extractErrorMessage(response)
                Log.e(TAG, "获取大洲列表请求失败: $errorMsg")
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            // The full stack trace is logged here because the Result built below carries only a
            // new Exception with the message; the original exception type and cause are not passed
            // to the caller.
            Log.e(TAG, "获取大洲列表异常", e)
            val errorMsg = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(errorMsg))
        }
    }

    /**
     * A null continent is forwarded unchanged to apiService.getCountries, so the filter is
     * optional and the repository adds no default of its own.
     */
    suspend fun getCountries(continent: String? = null) = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getCountries(continent)
            if (response.isSuccessful) {
                val apiResponse = response.body()
                // Same rule as the continent list: success must be exactly true and data non-null
                // before the list is returned.
                if (apiResponse?.success == true && apiResponse.data != null) {
                    Log.d(TAG, "获取国家列表成功: ${apiResponse.data.size}个国家")
                    Result.success(apiResponse.data)
                } else {
                    val errorMsg = apiResponse?.message ?: "获取国家列表失败"
                    Log.e(TAG, "获取国家列表失败: $errorMsg")
                    Result.failure(Exception(errorMsg))
                }
            } else {
                val errorMsg = ApiErrorHandler.extractErrorMessage(response)
                Log.e(TAG, "获取国家列表请求失败: $errorMsg")
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            // Exceptions are mapped to a message-only failure, matching every other method in this
            // class.
            Log.e(TAG, "获取国家列表异常", e)
            val errorMsg = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(errorMsg))
        }
    }

    // ========== 商品 ==========

    suspend fun getProducts(
        continent: String? = null,
        country: String? = null,
        page: Int = 1,
        limit: Int = 20
    ) = withContext(Dispatchers.IO) {
        // page and limit are forwarded to apiService.getProducts without range checks, so a zero
        // or negative page or limit reaches the server as given.
        try {
            val response = apiService.getProducts(continent, country, page, limit)
            if (response.isSuccessful) {
                val apiResponse = response.body()
                // The Result wraps the whole data object, not just the products list; the log line
                // below counts only data.products.
                if (apiResponse?.success == true && apiResponse.data != null) {
                    Log.d(TAG, "获取商品列表成功: ${apiResponse.data.products.size}个商品")
                    // Callers receive the full response data, so any paging fields in it stay
                    // available next to the product list.
                    Result.success(apiResponse.data)
                } else {
                    val errorMsg = apiResponse?.message ?: "获取商品列表失败"
                    Log.e(TAG, "获取商品列表失败: $errorMsg")
                    Result.failure(Exception(errorMsg))
                }
            } else {
                val errorMsg = ApiErrorHandler.extractErrorMessage(response)
                Log.e(TAG, "获取商品列表请求失败: $errorMsg")
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取商品列表异常", e)
            val errorMsg = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(errorMsg))
        }
    }

    /**
     * productId is passed straight through; an unknown id surfaces as whichever failure branch the
     * server's response triggers.
     */
    suspend fun getProductDetail(productId: Int) = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getProductDetail(productId)
            if (response.isSuccessful) {
                val apiResponse = response.body()
                // The product name is only read for logging, after data has been checked non-null.
                if (apiResponse?.success == true && apiResponse.data != null) {
                    Log.d(TAG, "获取商品详情成功: ${apiResponse.data.name}")
                    Result.success(apiResponse.data)
                } else {
                    val errorMsg = apiResponse?.message ?: "获取商品详情失败"
                    Log.e(TAG, "获取商品详情失败: $errorMsg")
                    Result.failure(Exception(errorMsg))
                }
            } else {
                val errorMsg = ApiErrorHandler.extractErrorMessage(response)
                Log.e(TAG, "获取商品详情请求失败: $errorMsg")
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取商品详情异常", e)
            val errorMsg = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(errorMsg))
        }
    }

    // ========== 购物车 ==========

    suspend fun getCart() = withContext(Dispatchers.IO) {
        // Same wrapping as the other reads; the cart is fetched without parameters, so it depends
        // only on what apiService sends for the current session.
        try {
            val response = apiService.getCart()
            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse?.success == true && apiResponse.data != null) {
                    // The log counts data.items, so a cart with zero items is still a success as
                    // long as data itself is present.
                    Log.d(TAG, "获取购物车成功: ${apiResponse.data.items.size}个商品")
                    Result.success(apiResponse.data)
                } else {
                    val errorMsg = apiResponse?.message ?: "获取购物车失败"
                    Log.e(TAG, "获取购物车失败: $errorMsg")
                    Result.failure(Exception(errorMsg))
                }
            } else {
                val errorMsg = ApiErrorHandler.extractErrorMessage(response)
                Log.e(TAG, "获取购物车请求失败: $errorMsg")
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取购物车异常", e)
            val errorMsg = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(errorMsg))
        }
    }

    /**
     * The request object is sent as given; this method does not validate the product or quantity
     * inside it.
     */
    suspend fun addToCart(request: AddToCartRequest) = withContext(Dispatchers.IO) {
        try {
            val response = apiService.addToCart(request)
            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse?.success == true && apiResponse.data != null) {
                    // On success the Result holds the data the server returned for the added line,
                    // not the caller's request.
                    Log.d(TAG, "添加到购物车成功: ${apiResponse.data.productName}")
                    Result.success(apiResponse.data)
                } else {
                    val errorMsg = apiResponse?.message ?: "添加到购物车失败"
                    Log.e(TAG, "添加到购物车失败: $errorMsg")
                    Result.failure(Exception(errorMsg))
                }
            } else {
                val errorMsg = ApiErrorHandler.extractErrorMessage(response)
                Log.e(TAG, "添加到购物车请求失败: $errorMsg")
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            Log.e(TAG, "添加到购物车异常", e)
            val errorMsg = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(errorMsg))
        }
    }

    /**
     * The quantity is wrapped in UpdateCartItemRequest while itemId is passed separately; quantity
     * is not checked, so zero or negative values are forwarded unchanged.
     */
    suspend fun updateCartItem(itemId: Int, quantity: Int) = withContext(Dispatchers.IO) {
        try {
            val request = UpdateCartItemRequest(quantity)
            val response = apiService.updateCartItem(itemId, request)
            if (response.isSuccessful) {
                val apiResponse = response.body()
                // Unlike removeCartItem and clearCart, this update still requires non-null data
                // and returns it.
                if (apiResponse?.success == true && apiResponse.data != null) {
                    Log.d(TAG, "更新购物车项目成功")
                    Result.success(apiResponse.data)
                } else {
                    val errorMsg = apiResponse?.message ?: "更新购物车项目失败"
                    Log.e(TAG, "更新购物车项目失败: $errorMsg")
                    Result.failure(Exception(errorMsg))
                }
            } else {
                val errorMsg = ApiErrorHandler.extractErrorMessage(response)
                Log.e(TAG, "更新购物车项目请求失败: $errorMsg")
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            Log.e(TAG, "更新购物车项目异常", e)
            val errorMsg = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(errorMsg))
        }
    }

    /**
     * Only the success flag is checked here; any data in the body is ignored and the result is
     * Result<Unit>.
     */
    suspend fun removeCartItem(itemId: Int) = withContext(Dispatchers.IO) {
        try {
            val response = apiService.removeCartItem(itemId)
            if (response.isSuccessful) {
                val apiResponse = response.body()
                // A body with success == true and no data is enough to count as removed.
                if (apiResponse?.success == true) {
                    Log.d(TAG, "移除购物车项目成功")
                    Result.success(Unit)
                } else {
                    val errorMsg = apiResponse?.message ?: "移除购物车项目失败"
                    Log.e(TAG, "移除购物车项目失败: $errorMsg")
                    Result.failure(Exception(errorMsg))
                }
            } else {
                val errorMsg = ApiErrorHandler.extractErrorMessage(response)
                Log.e(TAG, "移除购物车项目请求失败: $errorMsg")
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            Log.e(TAG, "移除购物车项目异常", e)
            val errorMsg = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(errorMsg))
        }
    }

    /**
     * Like removeCartItem, this returns Result<Unit> and succeeds on the success flag alone,
     * whatever data the body holds.
     */
    suspend fun clearCart() = withContext(Dispatchers.IO) {
        try {
            val response = apiService.clearCart()
            if (response.isSuccessful) {
                val apiResponse = response.body()
                // A null body fails here because the safe call yields null, which is not equal to
                // true.
                if (apiResponse?.success == true) {
                    Log.d(TAG, "清空购物车成功")
                    Result.success(Unit)
                } else {
                    val errorMsg = apiResponse?.message ?: "清空购物车失败"
                    Log.e(TAG, "清空购物车失败: $errorMsg")
                    Result.failure(Exception(errorMsg))
                }
            } else {
                val errorMsg = ApiErrorHandler.extractErrorMessage(response)
                Log.e(TAG, "清空购物车请求失败: $errorMsg")
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            Log.e(TAG, "清空购物车异常", e)
            val errorMsg = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(errorMsg))
        }
    }

    // ========== 订单 ==========

    suspend fun createOrder(request: CreateOrderRequest) = withContext(Dispatchers.IO) {
        // The order request is forwarded unchanged; this method does not check that the cart is
        // non-empty or clear it afterwards.
        try {
            val response = apiService.createOrder(request)
            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse?.success == true && apiResponse.data != null) {
                    // orderNo is read only for the log line; the whole created order is returned
                    // in the Result.
                    Log.d(TAG, "创建订单成功: ${apiResponse.data.orderNo}")
                    Result.success(apiResponse.data)
                } else {
                    val errorMsg = apiResponse?.message ?: "创建订单失败"
                    Log.e(TAG, "创建订单失败: $errorMsg")
                    Result.failure(Exception(errorMsg))
                }
            } else {
                val errorMsg = ApiErrorHandler.extractErrorMessage(response)
                Log.e(TAG, "创建订单请求失败: $errorMsg")
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            Log.e(TAG, "创建订单异常", e)
            val errorMsg = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(errorMsg))
        }
    }

    /**
     * Defaults ask for the first page of 10 orders with no status filter; a null status is
     * forwarded as is.
     */
    suspend fun getOrders(page: Int = 1, limit: Int = 10, status: String? = null) =
        withContext(Dispatchers.IO) {
            try {
                val response = apiService.getOrders(page, limit, status)
                if (response.isSuccessful) {
                    val apiResponse = response.body()
                    // data must be present even when the order list inside it is empty; an empty
                    // list is still a success.
                    if (apiResponse?.success == true && apiResponse.data != null) {
                        Log.d(TAG, "获取订单列表成功: ${apiResponse.data.orders.size}个订单")
                        Result.success(apiResponse.data)
                    } else {
                        val errorMsg = apiResponse?.message ?: "获取订单列表失败"
                        Log.e(TAG, "获取订单列表失败: $errorMsg")
                        Result.failure(Exception(errorMsg))
                    }
                } else {
                    val errorMsg = ApiErrorHandler.extractErrorMessage(response)
                    Log.e(TAG, "获取订单列表请求失败: $errorMsg")
                    Result.failure(Exception(errorMsg))
                }
            } catch (e: Exception) {
                Log.e(TAG, "获取订单列表异常", e)
                val errorMsg = ApiErrorHandler.extractErrorMessage(e)
                Result.failure(Exception(errorMsg))
            }
        }

    /**
     * The order is looked up by a String id, unlike the Int ids used for products and cart items.
     */
    suspend fun getOrderDetail(orderId: String) = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getOrderDetail(orderId)
            if (response.isSuccessful) {
                val apiResponse = response.body()
                // The returned order's orderNo is logged, so a wrong order from the server would
                // show up in the log.
                if (apiResponse?.success == true && apiResponse.data != null) {
                    Log.d(TAG, "获取订单详情成功: ${apiResponse.data.orderNo}")
                    Result.success(apiResponse.data)
                } else {
                    val errorMsg = apiResponse?.message ?: "获取订单详情失败"
                    Log.e(TAG, "获取订单详情失败: $errorMsg")
                    Result.failure(Exception(errorMsg))
                }
            } else {
                val errorMsg = ApiErrorHandler.extractErrorMessage(response)
                Log.e(TAG, "获取订单详情请求失败: $errorMsg")
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            // Failures from this lookup follow the same message-only mapping as every other
            // method, so callers cannot tell a network error from a server error except by the
            // message text.
            Log.e(TAG, "获取订单详情异常", e)
            val errorMsg = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(errorMsg))
        }
    }
}
