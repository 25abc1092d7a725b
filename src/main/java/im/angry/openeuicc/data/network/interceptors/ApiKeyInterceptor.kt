/*
 * Signs outgoing OkHttp requests when the API key feature is switched on in ApiConfig. Each
 * request's method, full URL and body text go to SignatureUtils. The returned timestamp, nonce and
 * signature are attached as headers alongside the key id before the request continues down the
 * chain. When the feature is off, the request passes through unchanged.
 */
package im.angry.openeuicc.data.network.interceptors

import android.util.Log

import im.angry.openeuicc.data.network.ApiConfig
import im.angry.openeuicc.data.network.SignatureUtils

import okhttp3.Interceptor
import okhttp3.Response

import okio.Buffer

/**
 * API Key + 签名拦截器
 */
class ApiKeyInterceptor : Interceptor {

    companion object {
        private const val TAG = "ApiKeyInterceptor"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // 如果API Key未启用，直接放行
        if (!ApiConfig.ApiKey.enabled) {
            return chain.proceed(originalRequest)
        }

        // 1. 获取请求信息
        val method = originalRequest.method
        val url = originalRequest.url.toString()
        // The body is copied into an in-memory buffer and decoded as UTF-8. If writing it fails,
        // the error is logged and signing goes ahead with a null body, the same as for a request
        // without one.
        val bodyString = try {
            originalRequest.body?.let { body ->
                val buffer = Buffer()
                body.writeTo(buffer)
                buffer.readUtf8()
            }
        } catch (e: Exception) {
            Log.e(TAG, "读取请求体失败", e)
            null
        }

        // 2. 生成签名
        val signatureResult = SignatureUtils.generateApiSignature(
            method = method,
            url = url,
            body = bodyString
        )

        // 3. 添加API Key相关请求头
        val authenticatedRequest = originalRequest.newBuilder()
            .addHeader("X-API-Key", ApiConfig.ApiKey.keyId)
            .addHeader("X-API-Timestamp", signatureResult.timestamp)
            .addHeader("X-API-Nonce", signatureResult.nonce)
            .addHeader("X-API-Signature", signatureResult.signature)
            .build()

        // Only the first 8 characters of the nonce and the first 16 of the signature are logged.
        if (ApiConfig.enableLogging) {
            Log.d(TAG, """
                ✅ API Key认证头部已添加
                KeyId: ${ApiConfig.ApiKey.keyId}
                Timestamp: ${signatureResult.timestamp}
                Nonce: ${signatureResult.nonce.take(8)}...
                Signature: ${signatureResult.signature.take(16)}...
            """.trimIndent())
        }

        // addHeader appends rather than replaces, so any headers with the same names that were
        // already on the request remain.
        return chain.proceed(authenticatedRequest)
    }
}
