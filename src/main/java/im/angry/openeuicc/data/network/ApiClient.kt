package im.angry.openeuicc.data.network

import android.content.Context

import im.angry.openeuicc.data.network.interceptors.ApiKeyInterceptor
import im.angry.openeuicc.data.network.interceptors.JwtInterceptor
import im.angry.openeuicc.data.storage.PreferenceManager

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the one ApiService. The base URL is ApiConfig.BASE_URL unless the system property
 * api.base.url is set; a changed setting builds a new service.
 */
object ApiClient {
    private var apiService: ApiService? = null
    private var baseUrl: String? = null

    @Synchronized
    fun getApiService(context: Context): ApiService {
        val url = System.getProperty("api.base.url") ?: ApiConfig.BASE_URL
        apiService?.let { if (url == baseUrl) return it }

        val client = OkHttpClient.Builder()
            .addInterceptor(JwtInterceptor(PreferenceManager.getInstance(context.applicationContext)))
            .addInterceptor(ApiKeyInterceptor())
            .connectTimeout(ApiConfig.timeout, TimeUnit.MILLISECONDS)
            .readTimeout(ApiConfig.timeout, TimeUnit.MILLISECONDS)
            .writeTimeout(ApiConfig.timeout, TimeUnit.MILLISECONDS)
            .build()

        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
            .also {
                apiService = it
                baseUrl = url
            }
    }

    /**
     * Drops the built service; the next getApiService builds a fresh one.
     */
    @Synchronized
    fun reset() {
        apiService = null
        baseUrl = null
    }
}
