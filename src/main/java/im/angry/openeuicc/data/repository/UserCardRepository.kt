/*
 * Wraps the user-card endpoints of ApiService in suspend calls that run on the IO dispatcher and
 * turn every outcome into a Kotlin Result instead of throwing. Every method takes the same path: a
 * 2xx response whose body reports success yields Result.success. A 2xx response with a false flag
 * or a null body yields a failure carrying the server message or that method's fixed fallback
 * text. A non-2xx response or any caught exception yields a failure whose message comes from
 * ApiErrorHandler. The injected ApiService is the only state, so the methods can be called in any
 * order and from any coroutine.
 */
package im.angry.openeuicc.data.repository

import android.util.Log
import im.angry.openeuicc.data.models.AddUserCardRequest
import im.angry.openeuicc.data.models.SetDefaultCardRequest
import im.angry.openeuicc.data.models.UpdateUserCardRequest
import im.angry.openeuicc.data.models.UserCard
import im.angry.openeuicc.data.network.ApiService
import im.angry.openeuicc.util.ApiErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no cache, so every call goes to the network and two calls may see different server data.
 */
class UserCardRepository(private val apiService: ApiService) {

    companion object {
        private const val TAG = "UserCardRepository"
    }

    suspend fun getUserCards(): Result<List<UserCard>> {
        // Switching to Dispatchers.IO lets callers invoke these methods from the main thread
        // without blocking it on the blocking network call.
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.getUserCards()
                // isSuccessful only covers the HTTP status (200 to 299); the body's own success
                // flag is checked separately below, because a 2xx reply can still report a
                // failure.
                if (response.isSuccessful) {
                    val apiResponse = response.body()
                    // Both the flag and non-null data are required, but an empty list passes, so
                    // zero cards is a success with size 0 rather than a failure.
                    if (apiResponse?.success == true && apiResponse.data != null) {
                        Log.d(TAG, "获取用户卡片列表成功: ${apiResponse.data.size}张卡片")
                        Result.success(apiResponse.data)
                    } else {
                        // A null body, for example an empty 2xx reply, lands here with apiResponse
                        // null, so the fixed fallback message is used.
                        val errorMessage = apiResponse?.message ?: "获取用户卡片列表失败"
                        Log.e(TAG, "获取用户卡片列表失败: $errorMessage")
                        Result.failure(Exception(errorMessage))
                    }
                } else {
                    // For non-2xx statuses the body is not read here; ApiErrorHandler derives the
                    // message from the raw response.
                    val errorMessage = ApiErrorHandler.extractErrorMessage(response)
                    Log.e(TAG, "获取用户卡片列表请求失败: $errorMessage")
                    Result.failure(Exception(errorMessage))
                }
            } catch (e: Exception) {
                Log.e(TAG, "获取用户卡片列表异常", e)
                val errorMessage = ApiErrorHandler.extractErrorMessage(e)
                Result.failure(Exception(errorMessage))
            }
        }
    }

    suspend fun getDefaultUserCard(): Result<UserCard?> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.getDefaultUserCard()
                if (response.isSuccessful) {
                    val apiResponse = response.body()
                    // Unlike the other getters, a null data field is not an error here: it means
                    // no default card is set, and the caller receives Result.success(null).
                    if (apiResponse?.success == true) {
                        if (apiResponse.data != null) {
                            Log.d(TAG, "获取默认卡片成功: ${apiResponse.data.cardName}")
                        } else {
                            Log.d(TAG, "没有默认卡片")
                        }
                        // Returns the nullable data as is, so callers must handle both a card and
                        // null on success.
                        Result.success(apiResponse.data)
                    } else {
                        val errorMessage = apiResponse?.message ?: "获取默认卡片失败"
                        Log.e(TAG, "获取默认卡片失败: $errorMessage")
                        Result.failure(Exception(errorMessage))
                    }
                } else {
                    val errorMessage = ApiErrorHandler.extractErrorMessage(response)
                    Log.e(TAG, "获取默认卡片请求失败: $errorMessage")
                    Result.failure(Exception(errorMessage))
                }
            } catch (e: Exception) {
                Log.e(TAG, "获取默认卡片异常", e)
                val errorMessage = ApiErrorHandler.extractErrorMessage(e)
                Result.failure(Exception(errorMessage))
            }
        }
    }

    suspend fun getUserCardById(cardId: Int): Result<UserCard> {
        return withContext(Dispatchers.IO) {
            try {
                // cardId goes straight to the API with no range check; an unknown id is expected
                // to come back as a non-2xx status or a false success flag.
                val response = apiService.getUserCardById(cardId)
                if (response.isSuccessful) {
                    val apiResponse = response.body()
                    if (apiResponse?.success == true && apiResponse.data != null) {
                        Log.d(TAG, "获取用户卡片详情成功: ${apiResponse.data.cardName}")
                        Result.success(apiResponse.data)
                    } else {
                        val errorMessage = apiResponse?.message ?: "获取用户卡片详情失败"
                        Log.e(TAG, "获取用户卡片详情失败: $errorMessage")
                        Result.failure(Exception(errorMessage))
                    }
                } else {
                    val errorMessage = ApiErrorHandler.extractErrorMessage(response)
                    Log.e(TAG, "获取用户卡片详情请求失败: $errorMessage")
                    Result.failure(Exception(errorMessage))
                }
            } catch (e: Exception) {
                Log.e(TAG, "获取用户卡片详情异常", e)
                val errorMessage = ApiErrorHandler.extractErrorMessage(e)
                Result.failure(Exception(errorMessage))
            }
        }
    }

    suspend fun addUserCard(request: AddUserCardRequest): Result<UserCard> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.addUserCard(request)
                if (response.isSuccessful) {
                    val apiResponse = response.body()
                    // The server must echo back the created card; a success flag without data is
                    // treated as a failure even if the card may have been stored.
                    if (apiResponse?.success == true && apiResponse.data != null) {
                        Log.d(TAG, "添加用户卡片成功: ${apiResponse.data.cardName}")
                        Result.success(apiResponse.data)
                    } else {
                        val errorMessage = apiResponse?.message ?: "添加用户卡片失败"
                        Log.e(TAG, "添加用户卡片失败: $errorMessage")
                        Result.failure(Exception(errorMessage))
                    }
                } else {
                    val errorMessage = ApiErrorHandler.extractErrorMessage(response)
                    Log.e(TAG, "添加用户卡片请求失败: $errorMessage")
                    Result.failure(Exception(errorMessage))
                }
            } catch (e: Exception) {
                Log.e(TAG, "添加用户卡片异常", e)
                val errorMessage = ApiErrorHandler.extractErrorMessage(e)
                Result.failure(Exception(errorMessage))
            }
        }
    }

    suspend fun updateUserCard(request: UpdateUserCardRequest): Result<UserCard> {
        return withContext(Dispatchers.IO) {
            try {
                // The request object carries the card identity, so this method takes no separate
                // cardId.
                val response = apiService.updateUserCard(request)
                if (response.isSuccessful) {
                    val apiResponse = response.body()
                    // As with add, the updated card must be returned for the call to count as a
                    // success.
                    if (apiResponse?.success == true && apiResponse.data != null) {
                        Log.d(TAG, "更新用户卡片成功: ${apiResponse.data.cardName}")
                        Result.success(apiResponse.data)
                    } else {
                        val errorMessage = apiResponse?.message ?: "更新用户卡片失败"
                        Log.e(TAG, "更新用户卡片失败: $errorMessage")
                        Result.failure(Exception(errorMessage))
                    }
                } else {
                    val errorMessage = ApiErrorHandler.extractErrorMessage(response)
                    Log.e(TAG, "更新用户卡片请求失败: $errorMessage")
                    Result.failure(Exception(errorMessage))
                }
            } catch (e: Exception) {
                Log.e(TAG, "更新用户卡片异常", e)
                val errorMessage = ApiErrorHandler.extractErrorMessage(e)
                Result.failure(Exception(errorMessage))
            }
        }
    }

    suspend fun setDefaultUserCard(cardId: Int): Result<UserCard> {
        return withContext(Dispatchers.IO) {
            try {
                // The endpoint takes the id as a string inside a request body, so 42 is sent as
                // "42".
                val request = SetDefaultCardRequest(cardId.toString())
                val response = apiService.setDefaultUserCard(request)
                if (response.isSuccessful) {
                    val apiResponse = response.body()
                    // The returned card is the one now marked default, so callers can refresh
                    // their state from it without calling getDefaultUserCard again.
                    if (apiResponse?.success == true && apiResponse.data != null) {
                        Log.d(TAG, "设置默认卡片成功: ${apiResponse.data.cardName}")
                        Result.success(apiResponse.data)
                    } else {
                        val errorMessage = apiResponse?.message ?: "设置默认卡片失败"
                        Log.e(TAG, "设置默认卡片失败: $errorMessage")
                        Result.failure(Exception(errorMessage))
                    }
                } else {
                    val errorMessage = ApiErrorHandler.extractErrorMessage(response)
                    Log.e(TAG, "设置默认卡片请求失败: $errorMessage")
                    Result.failure(Exception(errorMessage))
                }
            } catch (e: Exception) {
                Log.e(TAG, "设置默认卡片异常", e)
                val errorMessage = ApiErrorHandler.extractErrorMessage(e)
                Result.failure(Exception(errorMessage))
            }
        }
    }

    suspend fun deleteUserCard(cardId: Int): Result<Unit> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.deleteUserCard(cardId)
                if (response.isSuccessful) {
                    val apiResponse = response.body()
                    // Only the success flag matters here; any data in the body is ignored, since
                    // deletion returns nothing useful.
                    if (apiResponse?.success == true) {
                        Log.d(TAG, "删除用户卡片成功")
                        // Unit signals completion only; callers that show a card list must fetch
                        // it again with getUserCards.
                        Result.success(Unit)
                    } else {
                        val errorMessage = apiResponse?.message ?: "删除用户卡片失败"
                        Log.e(TAG, "删除用户卡片失败: $errorMessage")
                        Result.failure(Exception(errorMessage))
                    }
                } else {
                    val errorMessage = ApiErrorHandler.extractErrorMessage(response)
                    Log.e(TAG, "删除用户卡片请求失败: $errorMessage")
                    Result.failure(Exception(errorMessage))
                }
            } catch (e: Exception) {
                // Same handling as the other methods: the exception is logged with its stack trace
                // and then replaced by a message-only Exception.
                Log.e(TAG, "删除用户卡片异常", e)
                val errorMessage = ApiErrorHandler.extractErrorMessage(e)
                Result.failure(Exception(errorMessage))
            }
        }
    }
}
