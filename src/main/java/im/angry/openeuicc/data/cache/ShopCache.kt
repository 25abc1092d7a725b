/*
 * Caches shop continents, countries and products as Gson JSON in a private SharedPreferences file.
 * Each list has its own key, and a companion timestamp key is written in the same edit. Readers
 * return null when an entry is missing, older than 30 minutes or unparseable, so callers treat
 * null as a reason to fetch again. Country entries are keyed by continent, and product entries by
 * continent and country, with null mapped to "all". A single shared instance is obtained through
 * getInstance and is built from the application context.
 */
package im.angry.openeuicc.data.cache

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import im.angry.openeuicc.data.models.Continent
import im.angry.openeuicc.data.models.Country
import im.angry.openeuicc.data.models.Product

/**
 * Shop数据缓存管理器
 */
class ShopCache(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("shop_cache", Context.MODE_PRIVATE)
    private val gson = Gson()
    
    companion object {
        private const val KEY_CONTINENTS = "continents"
        private const val KEY_COUNTRIES_PREFIX = "countries_"
        private const val KEY_PRODUCTS_PREFIX = "products_"
        private const val KEY_CONTINENTS_TIMESTAMP = "continents_timestamp"
        private const val KEY_COUNTRIES_TIMESTAMP_PREFIX = "countries_timestamp_"
        private const val KEY_PRODUCTS_TIMESTAMP_PREFIX = "products_timestamp_"
        // The lifetime in milliseconds is 30 * 60 * 1000 = 1,800,000, so an entry saved at time t
        // is served until t + 1,800,000 and rejected after that.
        private const val CACHE_EXPIRY_TIME = 30 * 60 * 1000L // 30分钟
        
        // Volatile together with the second null check inside synchronized keeps two threads from
        // each creating an instance.
        @Volatile
        private var instance: ShopCache? = null
        
        fun getInstance(context: Context): ShopCache {
            return instance ?: synchronized(this) {
                // The application context is stored so that the singleton does not keep a
                // shorter-lived context such as an Activity alive.
                instance ?: ShopCache(context.applicationContext).also { instance = it }
            }
        }
    }
    
    /**
     * 缓存大洲数据
     */
    fun saveContinents(continents: List<Continent>) {
        val json = gson.toJson(continents)
        // The JSON and its timestamp go through one editor; apply updates the in-memory prefs at
        // once and writes to disk asynchronously.
        prefs.edit()
            .putString(KEY_CONTINENTS, json)
            .putLong(KEY_CONTINENTS_TIMESTAMP, System.currentTimeMillis())
            .apply()
    }
    
    /**
     * 获取缓存的大洲数据
     */
    fun getCachedContinents(): List<Continent>? {
        val json = prefs.getString(KEY_CONTINENTS, null)
        if (json == null) return null
        
        // 检查缓存是否过期
        val timestamp = prefs.getLong(KEY_CONTINENTS_TIMESTAMP, 0)
        if (System.currentTimeMillis() - timestamp > CACHE_EXPIRY_TIME) {
            return null
        }
        
        return try {
            // TypeToken captures the generic List<Continent> type, which Gson cannot recover from
            // the raw List class.
            val type = object : TypeToken<List<Continent>>() {}.type
            gson.fromJson(json, type)
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * 缓存国家数据
     */
    fun saveCountries(continent: String?, countries: List<Country>) {
        // A null continent maps to "all", so saveCountries(null, list) and saveCountries("all",
        // list) write the same entry.
        val key = KEY_COUNTRIES_PREFIX + (continent ?: "all")
        val timestampKey = KEY_COUNTRIES_TIMESTAMP_PREFIX + (continent ?: "all")
        
        val json = gson.toJson(countries)
        prefs.edit()
            .putString(key, json)
            .putLong(timestampKey, System.currentTimeMillis())
            .apply()
    }
    
    /**
     * 获取缓存的国家数据
     */
    fun getCachedCountries(continent: String?): List<Country>? {
        val key = KEY_COUNTRIES_PREFIX + (continent ?: "all")
        val timestampKey = KEY_COUNTRIES_TIMESTAMP_PREFIX + (continent ?: "all")
        
        val json = prefs.getString(key, null)
        if (json == null) return null
        
        // 检查缓存是否过期
        val timestamp = prefs.getLong(timestampKey, 0)
        if (System.currentTimeMillis() - timestamp > CACHE_EXPIRY_TIME) {
            return null
        }
        
        return try {
            val type = object : TypeToken<List<Country>>() {}.type
            gson.fromJson(json, type)
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * 生成产品缓存的key
     */
    private fun getProductsCacheKey(continent: String?, country: String?): String {
        val continentKey = continent ?: "all"
        val countryKey = country ?: "all"
        // For example, continent "asia" with country null gives "products_asia_all".
        return KEY_PRODUCTS_PREFIX + "${continentKey}_${countryKey}"
    }
    
    /**
     * 生成产品缓存的时间戳key
     */
    private fun getProductsTimestampKey(continent: String?, country: String?): String {
        val continentKey = continent ?: "all"
        val countryKey = country ?: "all"
        return KEY_PRODUCTS_TIMESTAMP_PREFIX + "${continentKey}_${countryKey}"
    }
    
    /**
     * 缓存产品数据
     */
    fun saveProducts(continent: String?, country: String?, products: List<Product>) {
        val key = getProductsCacheKey(continent, country)
        val timestampKey = getProductsTimestampKey(continent, country)
        
        val json = gson.toJson(products)
        prefs.edit()
            .putString(key, json)
            .putLong(timestampKey, System.currentTimeMillis())
            .apply()
    }
    
    /**
     * 获取缓存的产品数据
     */
    fun getCachedProducts(continent: String?, country: String?): List<Product>? {
        val key = getProductsCacheKey(continent, country)
        val timestampKey = getProductsTimestampKey(continent, country)
        
        val json = prefs.getString(key, null)
        if (json == null) return null
        
        // 检查缓存是否过期
        val timestamp = prefs.getLong(timestampKey, 0)
        if (System.currentTimeMillis() - timestamp > CACHE_EXPIRY_TIME) {
            return null
        }
        
        return try {
            val type = object : TypeToken<List<Product>>() {}.type
            gson.fromJson(json, type)
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * 清除所有缓存
     */
    fun clearAll() {
        // This removes every key in the shop_cache file, including continents and countries, not
        // only products.
        prefs.edit().clear().apply()
    }
    
    /**
     * 清除产品缓存
     */
    fun clearProductsCache() {
        val editor = prefs.edit()
        // The loop iterates the map returned by prefs.all and removes keys through one editor.
        // Because "products_timestamp_" also begins with "products_", the first prefix check alone
        // already matches both data and timestamp keys.
        prefs.all.keys.forEach { key ->
            if (key.startsWith(KEY_PRODUCTS_PREFIX) || key.startsWith(KEY_PRODUCTS_TIMESTAMP_PREFIX)) {
                editor.remove(key)
            }
        }
        editor.apply()
    }
}
