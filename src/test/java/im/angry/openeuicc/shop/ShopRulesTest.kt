/*
 * Checks the rules of ShopCache by reading and writing its "shop_cache" SharedPreferences
 * directly. It covers a thirty-minute lifetime for each entry, the key names, clearing only the
 * product entries, and unreadable JSON treated as a miss. It also binds ProductAdapter rows to
 * check how the data size is shown. JUnit builds a new instance for each test, so the cache is
 * cleared before every test.
 */
package im.angry.openeuicc.shop

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import im.angry.openeuicc.common.R
import im.angry.openeuicc.data.cache.ShopCache
import im.angry.openeuicc.data.models.Continent
import im.angry.openeuicc.data.models.Country
import im.angry.openeuicc.data.models.Product
import im.angry.openeuicc.data.models.ProductSpecifications
import im.angry.openeuicc.ui.shop.ProductAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopRulesTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The expected key sets below show that these are the preferences ShopCache writes to.
     */
    private val prefs = app.getSharedPreferences("shop_cache", Context.MODE_PRIVATE)
    private val cache = ShopCache(app).also { it.clearAll() }
    private val japan = listOf(Product(1, "JP", 9.9, "Japan", listOf("asia")))
    private val thirtyMinutes = 30 * 60 * 1000L

    @Test
    fun cacheEntriesExpireAfterThirtyMinutes() {
        cache.saveContinents(listOf(Continent("asia", "亚洲", 1)))
        cache.saveProducts("asia", null, japan)
        // The continents timestamp is set one minute short of thirty minutes old, so that entry is
        // still served. The products timestamp is set 1 ms past thirty minutes, so that entry is a
        // miss.
        prefs.edit().putLong("continents_timestamp", System.currentTimeMillis() - thirtyMinutes + 60_000).apply()
        prefs.edit().putLong("products_timestamp_asia_all", System.currentTimeMillis() - thirtyMinutes - 1).apply()
        assertEquals("亚洲", cache.getCachedContinents()!!.single().name)
        assertNull(cache.getCachedProducts("asia", null))
    }

    @Test
    fun keysNameContinentAndCountryWithAllForNoneAndClearingProductsKeepsTheRest() {
        cache.saveContinents(listOf(Continent("asia", "亚洲", 1)))
        cache.saveCountries(null, listOf(Country("JP", "日本", "Japan", "asia")))
        cache.saveProducts("asia", null, japan)
        cache.saveProducts(null, "Japan", japan)
        // A null continent or country becomes "all" in the key. Product keys join the continent,
        // then the country, and each entry has its own timestamp key.
        assertEquals(setOf("continents", "continents_timestamp", "countries_all", "countries_timestamp_all",
            "products_asia_all", "products_timestamp_asia_all", "products_all_Japan", "products_timestamp_all_Japan"), prefs.all.keys)
        assertEquals(japan, cache.getCachedProducts(null, "Japan"))
        // ("asia", "Japan") is a separate key from ("asia", null) and (null, "Japan"), so this
        // lookup finds nothing.
        assertNull(cache.getCachedProducts("asia", "Japan"))

        cache.clearProductsCache()
        assertEquals(setOf("continents", "continents_timestamp", "countries_all", "countries_timestamp_all"), prefs.all.keys)
        assertEquals("日本", cache.getCachedCountries(null)!!.single().name)
    }

    @Test
    fun unreadableJsonIsAMiss() {
        // Saving first creates fresh timestamps, so the reads below miss only because of the
        // broken JSON written next.
        cache.saveContinents(emptyList())
        cache.saveCountries("asia", emptyList())
        cache.saveProducts(null, null, emptyList())
        prefs.edit().putString("continents", "{broken").putString("countries_asia", "[{\"chinese\":").putString("products_all_all", "not json").apply()
        assertNull(cache.getCachedContinents())
        assertNull(cache.getCachedCountries("asia"))
        assertNull(cache.getCachedProducts(null, null))
    }

    @Test
    fun theProductCardShowsTheDataSizeInMbOrGb() {
        // 512 stays in MB, 1024 becomes 1.0GB and 1536 becomes 1.5GB. For 0 and null the view is
        // hidden, which shows up as null below.
        val sizes = listOf(512, 1024, 1536, 0, null)
        val products = sizes.mapIndexed { i, size -> Product(i, "P", 1.0, "Japan", emptyList(), ProductSpecifications(dataSize = size)) }
        val adapter = ProductAdapter(products) {}
        // The Material views in the product card need a themed context to inflate.
        val parent = FrameLayout(ContextThemeWrapper(app, R.style.Theme_OpenEUICC))
        val shown = products.indices.map { i ->
            adapter.createViewHolder(parent, 0).also { adapter.bindViewHolder(it, i) }.productDataSize
                .let { if (it.visibility == View.VISIBLE) it.text.toString() else null }
        }
        assertEquals(listOf("512MB", "1.0GB", "1.5GB", null, null), shown)
    }
}
