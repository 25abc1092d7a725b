/*
 * Wraps the account endpoints (login, register, sending a verification code, fetching the profile)
 * as suspend calls that run on the IO dispatcher and return a Result instead of throwing. Each
 * network method follows the same path: build the request model, call the ApiService, then map the
 * outcome to success or failure. A reply counts as success only when the HTTP status is successful
 * and the body's success flag is true. Successful login, register and profile calls write the user
 * into UserStore, and logout clears UserStore locally without contacting the server.
 */
package im.angry.openeuicc.data.repository

import android.content.Context
import android.util.Log
import im.angry.openeuicc.data.UserStore
import im.angry.openeuicc.data.models.LoginRequest
import im.angry.openeuicc.data.models.LoginResponse
import im.angry.openeuicc.data.models.RegisterRequest
import im.angry.openeuicc.data.models.StandardResponse
import im.angry.openeuicc.data.models.User
import im.angry.openeuicc.data.models.UserProfileResponse
import im.angry.openeuicc.data.models.VerificationCodeRequest
import im.angry.openeuicc.data.network.ApiClient
import im.angry.openeuicc.data.network.ApiService
import im.angry.openeuicc.data.storage.PreferenceManager
import im.angry.openeuicc.util.ApiErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AuthRepository(private val context: Context) {

    /**
     * Fetched once when the repository is built, so a later ApiClient.reset() does not replace the
     * reference this instance already holds.
     */
    private val apiService = ApiClient.getApiService(context)
    private val preferenceManager = PreferenceManager.getInstance(context)

    companion object {
        private const val TAG = "AuthRepository"
    }

    /**
     * 用户登录
     */
    suspend fun login(
        email: String,
        password: String? = null,
        verificationCode: String? = null
    ): Result<LoginResponse> = withContext(Dispatchers.IO) {
        // There are three outcomes, each returned as Result: a successful HTTP reply with a usable
        // body, a successful HTTP reply whose body reports failure, and a non-success status or
        // thrown exception.
        try {
            // Both password and verificationCode may be null; the request is sent as given, and
            // nothing here checks that at least one of them is present.
            val request = LoginRequest(
                email = email,
                password = password,
                code = verificationCode
            )

            val response = apiService.login(request)

            if (response.isSuccessful) {
                val loginResponse = response.body()
                // Both conditions are required; for example, a body with success = true but data =
                // null still takes the failure branch, so UserStore is never given an incomplete
                // login.
                if (loginResponse?.success == true && loginResponse.data != null) {
                    // 保存用户数据
                    UserStore.setUser(loginResponse.data.user, loginResponse.data.accessToken, context)

                    Log.d(TAG, "登录成功: ${loginResponse.data.user.email}")
                    Result.success(loginResponse)
                } else {
                    // When the body is null or carries no message, the fixed fallback text becomes
                    // the failure message.
                    val errorMessage = loginResponse?.message ?: "登录失败"
                    Log.e(TAG, "登录失败: $errorMessage")
                    Result.failure(Exception(errorMessage))
                }
            } else {
                // For a non-success HTTP status, ApiErrorHandler builds the message from the
                // response.
                val errorMessage = ApiErrorHandler.extractErrorMessage(response)
                Log.e(TAG, "登录请求失败: $errorMessage")
                Result.failure(Exception(errorMessage))
            }
        } catch (e: Exception) {
            // Exceptions are logged with their stack trace, then re-wrapped in a new Exception
            // holding only the message from ApiErrorHandler, so callers do not receive the
            // original exception type.
            Log.e(TAG, "登录异常", e)
            val errorMessage = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(errorMessage))
        }
    }

    /**
     * 用户注册
     */
    suspend fun register(
        email: String,
        password: String,
        name: String,
        verificationCode: String
    ): Result<LoginResponse> = withContext(Dispatchers.IO) {
        try {
            val request = RegisterRequest(
                email = email,
                password = password,
                name = name,
                verificationCode = verificationCode
            )

            val response = apiService.register(request)

            if (response.isSuccessful) {
                val registerResponse = response.body()
                // Uses the same rule as login: a successful registration stores the returned user
                // and access token right away, so the caller is signed in without a separate login
                // call.
                if (registerResponse?.success == true && registerResponse.data != null) {
                    // 保存用户数据
                    UserStore.setUser(registerResponse.data.user, registerResponse.data.accessToken, context)

                    Log.d(TAG, "注册成功: ${registerResponse.data.user.email}")
                    Result.success(registerResponse)
                } else {
                    val errorMessage = registerResponse?.message ?: "注册失败"
                    Log.e(TAG, "注册失败: $errorMessage")
                    Result.failure(Exception(errorMessage))
                }
            } else {
                val errorMessage = ApiErrorHandler.extractErrorMessage(response)
                Log.e(TAG, "注册请求失败: $errorMessage")
                Result.failure(Exception(errorMessage))
            }
        } catch (e: Exception) {
            Log.e(TAG, "注册异常", e)
            val errorMessage = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(errorMessage))
        }
    }

    /**
     * 发送验证码
     */
    suspend fun sendVerificationCode(
        email: String,
        type: String
    ): Result<StandardResponse> = withContext(Dispatchers.IO) {
        try {
            val request = VerificationCodeRequest(email = email, type = type)
            val response = apiService.sendVerificationCode(request)

            if (response.isSuccessful) {
                val codeResponse = response.body()
                // Only the success flag is checked here because no data payload is read; the
                // returned body is passed back unchanged.
                if (codeResponse?.success == true) {
                    Log.d(TAG, "验证码发送成功: $email")
                    Result.success(codeResponse)
                } else {
                    val errorMessage = codeResponse?.message ?: "发送验证码失败"
                    Log.e(TAG, "发送验证码失败: $errorMessage")
                    Result.failure(Exception(errorMessage))
                }
            } else {
                val errorMessage = ApiErrorHandler.extractErrorMessage(response)
                Log.e(TAG, "发送验证码请求失败: $errorMessage")
                Result.failure(Exception(errorMessage))
            }
        } catch (e: Exception) {
            Log.e(TAG, "发送验证码异常", e)
            val errorMessage = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(errorMessage))
        }
    }

    /**
     * 获取用户资料
     */
    suspend fun getUserProfile(): Result<User> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getUserProfile()

            if (response.isSuccessful) {
                val profileResponse = response.body()
                // Uses updateUser and passes only the User, so the access token saved at login or
                // registration is not passed in here.
                if (profileResponse?.success == true && profileResponse.data != null) {
                    // 更新用户数据
                    UserStore.updateUser(profileResponse.data, context)

                    Log.d(TAG, "获取用户资料成功")
                    Result.success(profileResponse.data)
                } else {
                    val errorMessage = profileResponse?.message ?: "获取用户资料失败"
                    Log.e(TAG, "获取用户资料失败: $errorMessage")
                    Result.failure(Exception(errorMessage))
                }
            } else {
                val errorMessage = ApiErrorHandler.extractErrorMessage(response)
                Log.e(TAG, "获取用户资料请求失败: $errorMessage")
                Result.failure(Exception(errorMessage))
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取用户资料异常", e)
            val errorMessage = ApiErrorHandler.extractErrorMessage(e)
            Result.failure(Exception(errorMessage))
        }
    }

    /**
     * 退出登录
     */
    suspend fun logout(): Result<Unit> = withContext(Dispatchers.IO) {
        // This method makes no network request, so normally it fails only if clearing local data
        // or resetting ApiClient throws.
        try {
            // 退出登录不调用后端API，直接清除本地数据

            // 清除本地存储的用户数据
            UserStore.clearUser(context)

            // 重置ApiClient
            ApiClient.reset()

            // Local user data is cleared first and ApiClient is reset second, then success is
            // reported.
            Log.d(TAG, "退出登录成功，本地数据已清除")
            Result.success(Unit)

        } catch (e: Exception) {
            Log.e(TAG, "退出登录异常", e)
            // Unlike the other methods, this returns the caught exception itself rather than a
            // message rebuilt by ApiErrorHandler.
            Result.failure(e)
        }
    }
}
