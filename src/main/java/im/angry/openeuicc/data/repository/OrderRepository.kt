/*
 * Wraps the list, detail and create order API calls so each runs on the IO dispatcher and returns
 * a Result instead of throwing. All three methods take the same path: call apiService, accept only
 * a successful HTTP response whose body is non-null, has success set and carries data, and
 * otherwise turn the body's message, the HTTP status message or a caught exception into a failure.
 * The class holds no state beyond the injected apiService, so the calls may run in any order.
 */
package im.angry.openeuicc.data.repository

import android.util.Log

import im.angry.openeuicc.data.models.CreateOrderRequest
import im.angry.openeuicc.data.models.Order
import im.angry.openeuicc.data.models.OrdersResponse
import im.angry.openeuicc.data.network.ApiService
import im.angry.openeuicc.util.ApiErrorHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 订单数据仓库
 */
class OrderRepository(
    private val apiService: ApiService
) {
    /**
     * TAG labels every log line from the three methods.
     */
    companion object {
        private const val TAG = "OrderRepository"
    }

    /**
     * 获取订单列表
     * @param status 订单状态，null=全部
     * @param page 页码
     * @param limit 每页数量
     */
    suspend fun getOrders(
        status: String? = null,
        page: Int = 1,
        limit: Int = 10
    ): Result<OrdersResponse> = withContext(Dispatchers.IO) {
        // Exceptions from the call or from reading the body are caught here, so callers get
        // Result.failure instead of a thrown error.
        try {
            Log.d(TAG, "获取订单列表: status=$status, page=$page, limit=$limit")
            // apiService takes page, limit, status in that order, which differs from this method's
            // own parameter order; a null status is passed through unchanged.
            val response = apiService.getOrders(page, limit, status)

            if (response.isSuccessful) {
                val body = response.body()
                // A 2xx response can still fail here: a null body, success=false, or success=true
                // with data=null all go to the else branch.
                if (body != null && body.success && body.data != null) {
                    Log.d(TAG, "获取订单列表成功: ${body.data.orders.size}个订单")
                    Result.success(body.data)
                } else {
                    // The fixed text is used when either the body or its message is null.
                    val errorMsg = body?.message ?: "获取订单列表失败"
                    Log.e(TAG, errorMsg)
                    Result.failure(Exception(errorMsg))
                }
            } else {
                // For a non-2xx response, the status message is wrapped in an Exception so
                // ApiErrorHandler builds the text the same way it does for caught exceptions; the
                // error body is not read.
                val errorMsg = ApiErrorHandler.extractErrorMessage(Exception(response.message()))
                Log.e(TAG, "获取订单列表失败: $errorMsg")
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取订单列表异常", e)
            val errorMsg = ApiErrorHandler.extractErrorMessage(e)
            // The new Exception keeps only the extracted text and not e as its cause, so callers
            // cannot see the original exception type.
            Result.failure(Exception(errorMsg))
        }
    }

    /**
     * 获取订单详情
     * @param orderId 订单ID
     */
    suspend fun getOrderDetail(orderId: String): Result<Order> = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "获取订单详情: orderId=$orderId")
            val response = apiService.getOrderDetail(orderId)

            if (response.isSuccessful) {
                val body = response.body()
                // body.data.orderNo on the next line is read only after this check has ruled out a
                // null data.
                if (body != null && body.success && body.data != null) {
                    Log.d(TAG, "获取订单详情成功: ${body.data.orderNo}")
                    Result.success(body.data)
                } else {
                    val errorMsg = body?.message ?: "获取订单详情失败"
                    Log.e(TAG, errorMsg)
                    Result.failure(Exception(errorMsg))
                }
            } else {
                val errorMsg = ApiErrorHandler.extractErrorMessage(Exception(response.message()))
                Log.e(TAG, "获取订单详情失败: $errorMsg")
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取订单详情异常", e)
            val errorMsg = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(errorMsg))
        }
    }

    /**
     * 创建订单
     * @param request 创建订单请求参数
     */
    suspend fun createOrder(request: CreateOrderRequest): Result<Order> = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "创建订单")
            val response = apiService.createOrder(request)

            if (response.isSuccessful) {
                val body = response.body()
                // Only success=true with non-null data yields the created Order; a 2xx with an
                // empty body is still reported as a failure.
                if (body != null && body.success && body.data != null) {
                    Log.d(TAG, "创建订单成功: ${body.data.orderNo}")
                    Result.success(body.data)
                } else {
                    val errorMsg = body?.message ?: "创建订单失败"
                    Log.e(TAG, errorMsg)
                    Result.failure(Exception(errorMsg))
                }
            } else {
                val errorMsg = ApiErrorHandler.extractErrorMessage(Exception(response.message()))
                Log.e(TAG, "创建订单失败: $errorMsg")
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            Log.e(TAG, "创建订单异常", e)
            // As in the other methods, the caught exception is only logged, and the Result carries
            // just its extracted message.
            val errorMsg = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(errorMsg))
        }
    }
}
