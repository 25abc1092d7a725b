/*
 * Turns failures from network calls into short Chinese messages for the user, starting from a
 * thrown Throwable, a Retrofit Response or a raw error-body string. Two read-only lookup tables
 * are shared by the extraction methods: one is keyed by server error code and one by HTTP status.
 * Each method checks the most specific source first and falls back to the generic "操作失败，请重试". For
 * a Response, the order is the JSON code, then the JSON error text, then short non-JSON text, then
 * the status code. Small predicates sort errors into network or authorization errors, and one
 * helper builds a log dump.
 */
package im.angry.openeuicc.util

import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import im.angry.openeuicc.data.models.ErrorResponse

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.Response

/**
 * API错误处理工具类
 * 用于统一处理API错误并提取友好的错误消息
 */
object ApiErrorHandler {

    private const val TAG = "ApiErrorHandler"

    /**
     * 错误代码到中文消息的映射
     */
    private val ERROR_MESSAGES = mapOf(
        // 认证相关
        "PASSWORD_NOT_SET" to "请先设置密码后再尝试登录",
        "INVALID_PASSWORD" to "密码错误，请重试",
        "ACCOUNT_DISABLED" to "账户已被禁用，请联系客服",
        "USER_NOT_FOUND" to "用户不存在",

        // 验证相关
        "VALIDATION_ERROR" to "输入信息有误，请检查后重试",
        "RESOURCE_NOT_FOUND" to "资源不存在",
        "EMAIL_EXISTS" to "邮箱地址已存在，请使用其他邮箱",
        "INVALID_VERIFICATION_CODE" to "验证码错误或已过期",
        "VERIFICATION_CODE_EXPIRED" to "验证码已过期，请重新获取",

        // 限流相关
        "TOO_MANY_REQUESTS" to "请求过于频繁，请稍后再试",
        "RATE_LIMIT_EXCEEDED" to "请求过于频繁，请稍后再试",

        // 服务器错误
        "INTERNAL_ERROR" to "服务暂时不可用，请稍后重试",

        // HTTP错误代码
        "UNAUTHORIZED" to "未授权，请重新登录",
        "FORBIDDEN" to "没有权限执行此操作",
        "NOT_FOUND" to "请求的资源不存在",
        "NETWORK_ERROR" to "网络连接失败，请检查网络设置"
    )

    /**
     * HTTP状态码到中文消息的映射
     */
    private val HTTP_ERROR_MESSAGES = mapOf(
        400 to "请求参数错误",
        401 to "未授权，请重新登录",
        403 to "没有权限执行此操作",
        404 to "请求的资源不存在",
        408 to "请求超时，请重试",
        429 to "请求过于频繁，请稍后再试",
        500 to "服务器错误，请稍后再试",
        502 to "网关错误，请稍后再试",
        503 to "服务暂时不可用，请稍后再试",
        504 to "网关超时，请稍后再试"
    )

    /**
     * 从Throwable中提取错误消息
     * @param error 异常对象
     * @return 友好的错误消息
     */
    fun extractErrorMessage(error: Throwable): String {
        Log.e(TAG, "提取错误消息", error)

        // Branch order matters: UnknownHostException and SocketTimeoutException are both
        // IOException subclasses, so the general IOException branch must come after them or it
        // would take over their more specific messages.
        return when {
            // 网络连接错误
            error is UnknownHostException -> {
                "网络连接失败，请检查网络设置"
            }
            error is SocketTimeoutException -> {
                "请求超时，请检查网络连接"
            }
            error is IOException -> {
                "网络错误，请检查网络连接"
            }

            // 非空且不含HTTP字样的消息
            error.message?.let { it.isNotEmpty() && !it.contains("HTTP", ignoreCase = true) } == true -> {
                // Reached only for non-IO errors whose message is non-empty and has no "HTTP" in
                // any case, so a Retrofit HttpException message such as "HTTP 404 Not Found" ends
                // at the generic text instead of being shown.
                error.message!!
            }

            // 默认错误消息
            else -> {
                "操作失败，请重试"
            }
        }
    }

    /**
     * 从Retrofit Response中提取错误消息
     * @param response Retrofit响应对象
     * @return 友好的错误消息
     */
    @Throws(IOException::class)
    fun <T> extractErrorMessage(response: Response<T>): String {
        // errorBody().string() below consumes the body, which can be read only once, and it is
        // where the declared IOException can come from; the text is kept in a local so the
        // non-JSON fallback can reuse it.
        Log.e(TAG, "提取响应错误消息: code=${response.code()}, message=${response.message()}")

        // 首先尝试从错误响应体中提取
        response.errorBody()?.let { errorBody ->
            val errorBodyString = errorBody.string()
            Log.d(TAG, "错误响应体: $errorBodyString")

            try {
                // Precedence inside the body: a known server code wins, then the body's own error
                // text; a null parse result, or an unknown code with empty text, falls through to
                // the status-code mapping.
                val errorResponse = Gson().fromJson(errorBodyString, ErrorResponse::class.java)

                if (errorResponse != null) {
                    // 优先使用错误代码映射
                    val code = errorResponse.code
                    if (code != null) {
                        val mappedMessage = ERROR_MESSAGES[code]
                        if (mappedMessage != null) {
                            Log.d(TAG, "使用错误代码映射: $code -> $mappedMessage")
                            return mappedMessage
                        }
                    }

                    // 使用原始错误消息
                    if (errorResponse.error.isNotEmpty()) {
                        Log.d(TAG, "使用原始错误消息: ${errorResponse.error}")
                        return errorResponse.error
                    }
                }
            } catch (e: JsonSyntaxException) {
                Log.e(TAG, "解析错误响应失败", e)
                // 如果不是JSON格式，尝试使用原始错误体
                if (errorBodyString.isNotEmpty() && errorBodyString.length < 200) {
                    // Non-JSON bodies are shown as they are only when non-empty and under 200
                    // characters; a longer non-JSON body falls through to the status-code mapping
                    // instead.
                    return errorBodyString
                }
            }
        }

        // 使用HTTP状态码映射
        val httpCode = response.code()
        // Example: a 503 whose body yields nothing usable returns "服务暂时不可用，请稍后再试", while a status
        // missing from the table, such as 418, ends at the generic message.
        val httpMessage = HTTP_ERROR_MESSAGES[httpCode]
        if (httpMessage != null) {
            Log.d(TAG, "使用HTTP状态码映射: $httpCode -> $httpMessage")
            return httpMessage
        }

        // 默认错误消息
        return "操作失败，请重试"
    }

    /**
     * 从ErrorBody字符串中提取错误消息
     * @param errorBody 错误响应体字符串
     * @return 友好的错误消息
     */
    fun extractErrorMessageFromBody(errorBody: String): String {
        // Same precedence as the Response overload but with no status-code fallback, so every
        // unresolved case returns the generic message; an empty body returns it at once without
        // parsing.
        if (errorBody.isEmpty()) {
            return "操作失败，请重试"
        }

        try {
            val errorResponse = Gson().fromJson(errorBody, ErrorResponse::class.java)

            if (errorResponse != null) {
                // 优先使用错误代码映射
                val code = errorResponse.code
                if (code != null) {
                    val mappedMessage = ERROR_MESSAGES[code]
                    if (mappedMessage != null) {
                        return mappedMessage
                    }
                }

                // 使用原始错误消息
                if (errorResponse.error.isNotEmpty()) {
                    return errorResponse.error
                }
            }
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, "解析错误响应失败", e)
            // 如果不是JSON格式，尝试使用原始错误体
            if (errorBody.length < 200) {
                // The empty case was handled earlier, so only the 200-character limit is checked
                // here; for example, a 30-character plain-text body is returned unchanged.
                return errorBody
            }
        }

        return "操作失败，请重试"
    }

    /**
     * 判断是否是网络错误
     * @param error 异常对象
     * @return true表示是网络错误
     */
    fun isNetworkError(error: Throwable): Boolean {
        // Any IOException counts as a network error; the first two branches are already covered by
        // the third and only spell out the cases.
        return when {
            error is UnknownHostException -> true
            error is SocketTimeoutException -> true
            error is IOException -> true
            else -> false
        }
    }

    /**
     * 判断是否是授权错误
     * @param error 异常对象
     * @return true表示是授权错误
     */
    fun isAuthError(error: Throwable): Boolean {
        val message = error.message ?: ""
        // Matching is by substring on the message, covering "401" anywhere in the text, the
        // UNAUTHORIZED code and the Chinese 未授权 text; an error with no message gives an empty
        // string and so is never an auth error.
        return message.contains("401") ||
               message.contains("UNAUTHORIZED", ignoreCase = true) ||
               message.contains("未授权", ignoreCase = true)
    }

    /**
     * 格式化错误信息用于日志
     * @param error 异常对象
     * @return 格式化的错误信息
     */
    fun formatErrorForLogging(error: Throwable): String {
        val sb = StringBuilder()
        sb.append("错误类型: ${error.javaClass.simpleName}\n")
        sb.append("错误消息: ${error.message}\n")
        error.cause?.let {
            sb.append("原因: ${it.message}\n")
        }
        sb.append("堆栈跟踪:\n")
        // Only the top five frames are kept to bound the log size; the cause adds its message but
        // not its own stack.
        error.stackTrace.take(5).forEach {
            sb.append("  at $it\n")
        }
        return sb.toString()
    }

    /**
     * 获取错误代码的友好消息
     * @param code 错误代码
     * @return 友好的错误消息
     */
    fun getFriendlyMessage(code: String): String? {
        // Returns null for unknown codes so callers can choose their own fallback, unlike the
        // extract methods, which always return text.
        return ERROR_MESSAGES[code]
    }

    /**
     * 获取HTTP状态码的友好消息
     * @param statusCode HTTP状态码
     * @return 友好的错误消息
     */
    fun getHttpErrorMessage(statusCode: Int): String? {
        return HTTP_ERROR_MESSAGES[statusCode]
    }
}
