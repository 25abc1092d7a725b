/*
 * Wraps the payment calls of ApiService in suspend functions that run on Dispatchers.IO and report
 * every outcome as a Result instead of throwing. Each direct call sorts its outcome one of four
 * ways. A 2xx reply with a true success flag and non-null data becomes Result.success. Any other
 * 2xx reply fails with the body's message or a fixed fallback. A non-2xx reply fails with text
 * that ApiErrorHandler extracts from the response, and a thrown exception fails with text
 * ApiErrorHandler extracts from it. The default-method and by-currency lookups call
 * getPaymentMethods and filter locally, so each one fetches the list again; createOrderPayment
 * only builds a request and hands it to createPayment.
 */
package im.angry.openeuicc.data.repository

import android.util.Log

import im.angry.openeuicc.data.models.CreatePaymentRequest
import im.angry.openeuicc.data.models.HandlePaymentSuccessRequest
import im.angry.openeuicc.data.models.HandlePaymentSuccessResponse
import im.angry.openeuicc.data.models.Payment
import im.angry.openeuicc.data.models.PaymentMethod
import im.angry.openeuicc.data.network.ApiService
import im.angry.openeuicc.util.ApiErrorHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 支付相关数据仓库
 */
class PaymentRepository(private val apiService: ApiService) {

    companion object {
        private const val TAG = "PaymentRepository"
    }

    /**
     * 获取支付方式列表
     */
    suspend fun getPaymentMethods(): Result<List<PaymentMethod>> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getPaymentMethods()

            if (response.isSuccessful) {
                val apiResponse = response.body()
                // Both checks are required: a true flag with null data still counts as failure,
                // and a null body makes the safe call false, so it also lands in the failure
                // branch.
                if (apiResponse?.success == true && apiResponse.data != null) {
                    Log.d(TAG, "获取支付方式列表成功: ${apiResponse.data.size}个支付方式")
                    Result.success(apiResponse.data)
                } else {
                    // When the body or its message is null, this fixed text becomes the failure
                    // message.
                    val errorMessage = apiResponse?.message ?: "获取支付方式列表失败"
                    Log.e(TAG, "获取支付方式列表失败: $errorMessage")
                    Result.failure(Exception(errorMessage))
                }
            } else {
                // For a non-2xx status the body's message field is not read; the text comes from
                // the raw Response through ApiErrorHandler.
                val errorMessage = ApiErrorHandler.extractErrorMessage(response)
                Log.e(TAG, "获取支付方式列表请求失败: $errorMessage")
                Result.failure(Exception(errorMessage))
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取支付方式列表异常", e)
            // The original exception is only logged; callers receive a new Exception carrying just
            // the friendly text, without the cause.
            val friendlyMessage = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(friendlyMessage))
        }
    }

    /**
     * 创建支付
     */
    suspend fun createPayment(request: CreatePaymentRequest): Result<Payment> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.createPayment(request)

            if (response.isSuccessful) {
                val apiResponse = response.body()
                // Same acceptance rule as the list call: the flag and non-null data together
                // decide success.
                if (apiResponse?.success == true && apiResponse.data != null) {
                    Log.d(TAG, "创建支付成功: ${apiResponse.data.paymentNo}")
                    Result.success(apiResponse.data)
                } else {
                    val errorMessage = apiResponse?.message ?: "创建支付失败"
                    Log.e(TAG, "创建支付失败: $errorMessage")
                    Result.failure(Exception(errorMessage))
                }
            } else {
                val errorMessage = ApiErrorHandler.extractErrorMessage(response)
                Log.e(TAG, "创建支付请求失败: $errorMessage")
                Result.failure(Exception(errorMessage))
            }
        } catch (e: Exception) {
            Log.e(TAG, "创建支付异常", e)
            val friendlyMessage = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(friendlyMessage))
        }
    }

    /**
     * 处理支付成功
     */
    suspend fun handlePaymentSuccess(request: HandlePaymentSuccessRequest): Result<HandlePaymentSuccessResponse> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.handlePaymentSuccess(request)

            if (response.isSuccessful) {
                val apiResponse = response.body()
                // Success needs both the flag and a non-null data object; otherwise the body's
                // message or the fallback below is used.
                if (apiResponse?.success == true && apiResponse.data != null) {
                    Log.d(TAG, "处理支付成功: ${apiResponse.data.paymentId}")
                    Result.success(apiResponse.data)
                } else {
                    val errorMessage = apiResponse?.message ?: "处理支付成功失败"
                    Log.e(TAG, "处理支付成功失败: $errorMessage")
                    Result.failure(Exception(errorMessage))
                }
            } else {
                val errorMessage = ApiErrorHandler.extractErrorMessage(response)
                Log.e(TAG, "处理支付成功请求失败: $errorMessage")
                Result.failure(Exception(errorMessage))
            }
        } catch (e: Exception) {
            Log.e(TAG, "处理支付成功异常", e)
            val friendlyMessage = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(friendlyMessage))
        }
    }

    /**
     * 获取默认支付方式
     */
    suspend fun getDefaultPaymentMethod(): Result<PaymentMethod?> = withContext(Dispatchers.IO) {
        try {
            // getPaymentMethods reports its errors as a failed Result rather than by throwing, so
            // the isSuccess check below is the main error path.
            val result = getPaymentMethods()

            if (result.isSuccess) {
                // On success getPaymentMethods always holds a non-null list, so this is null only
                // if that contract changes.
                val paymentMethods = result.getOrNull()

                // 默认支付方式：列表中第一个启用的支付方式
                val defaultMethod = paymentMethods?.firstOrNull { it.isEnabled }

                // With methods [A disabled, B enabled, C enabled] this returns B; an empty list or
                // all-disabled list yields success(null), so callers must treat null as "none
                // available", not as an error.
                if (defaultMethod != null) {
                    Log.d(TAG, "获取默认支付方式成功: ${defaultMethod.code}")
                    Result.success(defaultMethod)
                } else {
                    Log.w(TAG, "没有可用的支付方式")
                    Result.success(null)
                }
            } else {
                Log.e(TAG, "获取默认支付方式失败")
                // The underlying failure's message is dropped and replaced by this fixed text,
                // unlike the by-currency lookup, which passes the original failure through.
                Result.failure(Exception("获取支付方式列表失败"))
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取默认支付方式异常", e)
            val friendlyMessage = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(friendlyMessage))
        }
    }

    /**
     * 支付方式是否支持指定货币
     */
    fun isPaymentMethodSupportCurrency(paymentMethod: PaymentMethod, currency: String): Boolean {
        // No trimming or case folding is done, so the currency string must match how
        // supportedCurrencies stores it.
        return paymentMethod.supportedCurrencies.contains(currency)
    }

    /**
     * 获取支持指定货币的支付方式
     */
    suspend fun getPaymentMethodsByCurrency(currency: String): Result<List<PaymentMethod>> = withContext(Dispatchers.IO) {
        try {
            val result = getPaymentMethods()

            if (result.isSuccess) {
                val paymentMethods = result.getOrNull() ?: emptyList()
                // A method must be both enabled and support the currency; for "USD", an enabled
                // method listing only "EUR" and a disabled one listing "USD" are both excluded,
                // giving an empty success list.
                val filteredMethods = paymentMethods.filter {
                    it.isEnabled && isPaymentMethodSupportCurrency(it, currency)
                }

                Log.d(TAG, "获取支持 ${currency} 的支付方式成功: ${filteredMethods.size}个")
                Result.success(filteredMethods)
            } else {
                Log.e(TAG, "获取支持指定货币的支付方式失败")
                // Returns the original failed Result unchanged, keeping the message produced by
                // getPaymentMethods.
                result
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取支持指定货币的支付方式异常", e)
            val friendlyMessage = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(friendlyMessage))
        }
    }

    /**
     * 创建订单支付（便捷方法）
     */
    suspend fun createOrderPayment(
        orderId: String,
        amount: Double,
        currency: String,
        paymentMethod: String,
        returnUrl: String? = null
    ): Result<Payment> = withContext(Dispatchers.IO) {
        try {
            // The amount and currency are passed on as given, with no checks here; returnUrl stays
            // null unless supplied.
            val request = CreatePaymentRequest(
                orderId = orderId,
                amount = amount,
                currency = currency,
                paymentMethod = paymentMethod,
                returnUrl = returnUrl
            )
            // createPayment catches its own errors and returns a Result, so the catch below only
            // covers building the request.
            createPayment(request)
        } catch (e: Exception) {
            Log.e(TAG, "创建订单支付异常", e)
            val friendlyMessage = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(friendlyMessage))
        }
    }
}
