/*
 * Attaches a bearer token from PreferenceManager to requests whose path is not exempted in
 * ApiConfig.noJwtPaths. Exempt paths are forwarded unchanged, and so are requests made while no
 * token is stored. This interceptor never blocks a call, and the server decides how to answer.
 */
package im.angry.openeuicc.data.network.interceptors

import android.util.Log

import im.angry.openeuicc.data.network.ApiConfig
import im.angry.openeuicc.data.storage.PreferenceManager

import okhttp3.Interceptor
import okhttp3.Response

/**
 * JWT认证拦截器
 */
class JwtInterceptor(
    private val preferenceManager: PreferenceManager
) : Interceptor {

    companion object {
        private const val TAG = "JwtInterceptor"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // Exemption is a plain prefix match on the encoded path: an entry "/auth" would exempt
        // both "/auth/login" and "/authorize".
        val path = originalRequest.url.encodedPath

        // 检查是否需要JWT Token
        val needsJwt = !ApiConfig.noJwtPaths.any { path.startsWith(it) }

        if (!needsJwt) {
            // 无需JWT Token，直接放行
            return chain.proceed(originalRequest)
        }

        // 获取JWT Token
        val token = preferenceManager.getToken()

        if (token == null) {
            if (ApiConfig.enableLogging) {
                Log.w(TAG, "⚠️ 需要JWT Token但未找到，路径: $path")
            }
            // 不中断请求，直接发送原请求
            return chain.proceed(originalRequest)
        }

        // 添加Authorization头部
        val authenticatedRequest = originalRequest.newBuilder()
            .addHeader("Authorization", "Bearer $token")
            .build()

        if (ApiConfig.enableLogging) {
            // Only the first 20 characters of the token reach the log.
            Log.d(TAG, "✅ JWT Token已添加: ${token.take(20)}...")
        }

        return chain.proceed(authenticatedRequest)
    }
}
