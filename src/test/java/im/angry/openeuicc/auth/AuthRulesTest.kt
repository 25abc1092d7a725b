/*
 * Checks the sign-in rules without driving any screen: ValidationUtils' message for each field,
 * ApiErrorHandler's mapping of HTTP errors and exceptions to user text, the request signature that
 * the server checks, and when UserStore.restoreSession succeeds. Only the signature test starts a
 * ShopApiServer, and it stops it in a finally block.
 */
package im.angry.openeuicc.auth

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import im.angry.openeuicc.AppTestSupport
import im.angry.openeuicc.data.UserStore
import im.angry.openeuicc.data.models.User
import im.angry.openeuicc.data.network.interceptors.ApiKeyInterceptor
import im.angry.openeuicc.data.network.interceptors.JwtInterceptor
import im.angry.openeuicc.data.storage.PreferenceManager
import im.angry.openeuicc.util.ApiErrorHandler
import im.angry.openeuicc.util.ValidationUtils
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

/** The sign-in rules: field checks, error messages, request signing and session restore. */
@RunWith(RobolectricTestRunner::class)
class AuthRulesTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun validationMessages() {
        // Blank input counts as missing, so a single space gets the empty-field message and not
        // the format message.
        assertEquals("请输入邮箱地址", ValidationUtils.getEmailError(" "))
        assertEquals("邮箱格式不正确", ValidationUtils.getEmailError("a@b"))
        assertNull(ValidationUtils.getEmailError("a@b.cn"))
        // Eight spaces get the empty-password message although their length is 8, so blanks are
        // checked before length.
        assertEquals("请输入密码", ValidationUtils.getPasswordError("        "))
        assertEquals("密码至少需要8位", ValidationUtils.getPasswordError("1234567"))
        assertNull(ValidationUtils.getPasswordError("12345678"))
        assertEquals("请输入验证码", ValidationUtils.getVerificationCodeError(""))
        // Length is checked before content: "12a" gets the six-digit message, and only a
        // six-character string with a letter gets the digits-only one; "012345" shows a leading
        // zero is accepted.
        assertEquals("验证码应为6位数字", ValidationUtils.getVerificationCodeError("12a"))
        assertEquals("验证码只能包含数字", ValidationUtils.getVerificationCodeError("12345a"))
        assertNull(ValidationUtils.getVerificationCodeError("012345"))
        assertEquals("请输入用户名", ValidationUtils.getNameError(""))
        // "a" fails and "ab" passes, so the name minimum is 2 characters.
        assertEquals("用户名至少需要2个字符", ValidationUtils.getNameError("a"))
        assertNull(ValidationUtils.getNameError("ab"))
    }

    @Test
    fun apiErrorMessages() {
        // Builds a Retrofit error Response with the given status and JSON body.
        fun error(status: Int, body: String) =
            ApiErrorHandler.extractErrorMessage(Response.error<Any>(status, body.toResponseBody("application/json".toMediaType())))
        // A known code maps to the app's own text even when the body has an error string; an
        // unknown code falls back to the body's error string; an empty error string with 404 gives
        // the not-found text; an empty body with status 418 gives the generic failure text.
        assertEquals("密码错误，请重试", error(401, """{"error":"服务器原文","code":"INVALID_PASSWORD"}"""))
        assertEquals("服务器原文", error(401, """{"error":"服务器原文","code":"SOMETHING_ELSE"}"""))
        assertEquals("请求的资源不存在", error(404, """{"error":"","code":"SOMETHING_ELSE"}"""))
        assertEquals("操作失败，请重试", error(418, ""))

        // UnknownHostException and SocketTimeoutException are IOException subclasses, so they must
        // be matched before plain IOException to get their own messages.
        assertEquals("网络连接失败，请检查网络设置", ApiErrorHandler.extractErrorMessage(UnknownHostException("x")))
        assertEquals("请求超时，请检查网络连接", ApiErrorHandler.extractErrorMessage(SocketTimeoutException("x")))
        assertEquals("网络错误，请检查网络连接", ApiErrorHandler.extractErrorMessage(IOException("x")))
        // A plain Exception's own message is shown, but "HTTP 500" and a missing message both give
        // the generic failure text.
        assertEquals("自定义", ApiErrorHandler.extractErrorMessage(Exception("自定义")))
        assertEquals("操作失败，请重试", ApiErrorHandler.extractErrorMessage(Exception("HTTP 500")))
        assertEquals("操作失败，请重试", ApiErrorHandler.extractErrorMessage(Exception()))
    }

    @Test
    fun alteredSignatureIsRefused() {
        val server = AppTestSupport.startShop()
        try {
            fun get(alter: Boolean): okhttp3.Response {
                // Interceptors run in the order they were added, so the last one sees the request
                // after JwtInterceptor and ApiKeyInterceptor have set their headers.
                val client = OkHttpClient.Builder()
                    .addInterceptor(JwtInterceptor(PreferenceManager.getInstance(app)))
                    .addInterceptor(ApiKeyInterceptor())
                    .addInterceptor { chain ->
                        val request = chain.request()
                        val signature = request.header("X-API-Signature")!!
                        // Flips the last character between '0' and '1', or sets it to '0', so the
                        // altered signature always differs from the one that was sent.
                        val altered = signature.dropLast(1) + if (signature.last() == '0') '1' else '0'
                        chain.proceed(if (alter) request.newBuilder().header("X-API-Signature", altered).build() else request)
                    }
                    .build()
                return client.newCall(Request.Builder().url("${server.baseUrl}/api/v1/public/continents").build()).execute()
            }
            // use closes each response body after its code is read.
            assertEquals(200, get(alter = false).use { it.code })
            get(alter = true).use {
                assertEquals(401, it.code)
                // The refusal is a 401 whose body carries the server's invalid-signature text.
                assertTrue(it.body!!.string().contains("签名无效"))
            }
        } finally {
            server.stop()
        }
    }

    @Test
    fun userStoreRestoresOnlyWithTokenAndUser() {
        val prefs = PreferenceManager.getInstance(app)
        // Starts from an empty store: a token alone, and then a user alone, each fail to restore
        // and leave no token.
        UserStore.clearUser(app)
        prefs.saveToken("token")
        assertFalse(runBlocking { UserStore.restoreSession(app) })
        // clearAll drops the token, so the second case has only the user.
        prefs.clearAll()
        prefs.saveUser(User("张三", "zs@example.com"))
        assertFalse(runBlocking { UserStore.restoreSession(app) })
        assertFalse(UserStore.isLoggedIn.value)
        assertNull(UserStore.token)

        prefs.saveToken("token")
        // With both stored, restore succeeds and the in-memory token and user match what was
        // saved.
        assertTrue(runBlocking { UserStore.restoreSession(app) })
        assertTrue(UserStore.isAuthenticatedUser())
        assertEquals("token", UserStore.token)
        assertEquals("张三", UserStore.getCurrentUser()?.name)
    }
}
