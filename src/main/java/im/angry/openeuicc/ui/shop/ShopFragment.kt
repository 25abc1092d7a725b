/*
 * Shows a two-column product grid filtered by a row of continent chips and a row of country chips,
 * with a cart button carrying a count badge. onViewCreated sets up the repository, cache and
 * views, then loads continents. Checking a continent chip runs loadCountries, whose display step
 * starts a continent-wide product load; checking a country chip loads products for that country.
 * The continent, country and product loaders each draw cached data first when the cache has some,
 * then ask the network, save the answer to the cache and redraw. The selection fields are shared
 * by the chip listeners and the coroutines; loadCountries and loadProducts compare against them to
 * drop answers for a selection the user has already left.
 */
package im.angry.openeuicc.ui.shop

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar

import im.angry.openeuicc.common.R
import im.angry.openeuicc.data.UserStore
import im.angry.openeuicc.data.cache.ShopCache
import im.angry.openeuicc.data.models.Continent
import im.angry.openeuicc.data.models.Country
import im.angry.openeuicc.data.models.Product
import im.angry.openeuicc.data.network.ApiClient
import im.angry.openeuicc.data.repository.ShopRepository
import im.angry.openeuicc.ui.auth.LoginActivity
import im.angry.openeuicc.ui.cart.CartActivity

import kotlinx.coroutines.launch

/**
 * The data lists are plain mutable lists read by the adapter and the chip listeners, so they are
 * changed from lifecycleScope coroutines, which run on the main thread by default.
 */
class ShopFragment : Fragment() {
    
    companion object {
        private const val TAG = "ShopFragment"
        
        /**
         * Builds a fragment with no arguments; everything it shows is loaded after its view is
         * created.
         */
        fun newInstance(): ShopFragment {
            return ShopFragment()
        }
    }

    /**
     * Set in initRepository, which onViewCreated calls before any loader; reading these earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var shopRepository: ShopRepository
    private lateinit var shopCache: ShopCache
    /**
     * Built in setupRecyclerView over the products list; loaders refill that list in place and
     * then call notifyDataSetChanged.
     */
    private lateinit var productAdapter: ProductAdapter
    
    // UI组件
    private lateinit var continentScrollView: HorizontalScrollView
    /**
     * Bound in initViews to the current view hierarchy; coroutines check view != null before
     * touching them because the hierarchy can be destroyed while they wait.
     */
    private lateinit var continentChipGroup: ChipGroup
    private lateinit var countryScrollView: HorizontalScrollView
    private lateinit var countryChipGroup: ChipGroup
    private lateinit var productRecyclerView: RecyclerView
    private lateinit var loadingProgress: ProgressBar
    private lateinit var emptyState: LinearLayout
    private lateinit var cartFab: FloatingActionButton
    private lateinit var cartBadge: TextView
    
    // 数据
    private val products = mutableListOf<Product>()
    /**
     * Kept sorted by the sort field; the continent listener looks up a checked chip's slug tag
     * here.
     */
    private val continents = mutableListOf<Continent>()
    /**
     * Holds the countries whose chips are on screen; the country listener looks up a chip's code
     * tag here and sends the match's englishName, not its code, to the product query.
     */
    private val countries = mutableListOf<Country>()
    /**
     * Null both when 全部 is chosen and when a chip's slug matches no entry in continents.
     */
    private var selectedContinent: Continent? = null
    /**
     * loadCountries redraws network chips only while this is null, and loadProducts compares its
     * englishName with the country it was asked to load.
     */
    private var selectedCountry: Country? = null
    /**
     * Starts true so the first displayContinents checks the 全部 chip and starts the first
     * unfiltered product load; while true, a redraw checks no continent chip.
     */
    private var isAllContinentSelected = true // 默认选择"全部"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_shop, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // initRepository and initViews must run first because the adapter, the chip listeners and
        // both loaders read the lateinit fields they set.
        initRepository()
        initViews(view)
        setupRecyclerView()
        setupCategoryTabs()
        loadContinents()
        loadCartItemCount()
    }

    /**
     * onResume also follows the first onViewCreated, so on first display the count is fetched
     * twice; on returns from other screens such as CartActivity only this call refreshes it.
     */
    override fun onResume() {
        super.onResume()
        // 每次回到商城页面时刷新购物车数量
        loadCartItemCount()
    }

    /**
     * requireContext throws IllegalStateException when detached; onViewCreated runs while
     * attached, so both calls are valid here.
     */
    private fun initRepository() {
        val apiService = ApiClient.getApiService(requireContext())
        shopRepository = ShopRepository(apiService)
        shopCache = ShopCache.getInstance(requireContext())
    }

    /**
     * Runs on each view creation, so the view fields point at the newest hierarchy rather than one
     * from an earlier onCreateView.
     */
    private fun initViews(view: View) {
        continentScrollView = view.findViewById(R.id.continent_scroll)
        continentChipGroup = view.findViewById(R.id.continent_chip_group)
        countryScrollView = view.findViewById(R.id.country_scroll)
        countryChipGroup = view.findViewById(R.id.country_chip_group)
        productRecyclerView = view.findViewById(R.id.product_recyclerview)
        loadingProgress = view.findViewById(R.id.loading_progress)
        emptyState = view.findViewById(R.id.empty_state)
        cartFab = view.findViewById(R.id.cart_fab)
        cartBadge = view.findViewById(R.id.cart_badge)
        
        // 设置购物车按钮点击事件
        cartFab.setOnClickListener {
            openCart()
        }
        
        // 优化ScrollView的触摸事件处理
        setupScrollViewTouchHandling()
    }
    
    /**
     * Suppresses the lint warning for an OnTouchListener that never calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupScrollViewTouchHandling() {
        // 设置滚动视图的属性以提供更好的用户体验
        continentScrollView.apply {
            // 关闭过度滚动效果
            overScrollMode = View.OVER_SCROLL_NEVER
        }
        
        countryScrollView.apply {
            overScrollMode = View.OVER_SCROLL_NEVER
        }
        
        // 添加触摸事件监听器来优化滚动体验
        val touchListener = View.OnTouchListener { v, event ->
            when (event.action) {
                // Compares event.action, not actionMasked, so secondary-pointer events such as
                // ACTION_POINTER_DOWN match neither branch. requestDisallowInterceptTouchEvent is
                // passed up through every ancestor, so no vertical scrolling parent can take over
                // a drag that began on a chip row until UP or CANCEL releases it.
                MotionEvent.ACTION_DOWN -> {
                    // 当用户开始触摸时，禁用父视图的滚动拦截
                    v.parent?.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 当触摸结束时，恢复父视图的滚动拦截
                    v.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            // 返回false让事件继续传播，允许点击事件正常工作
            false
        }
        
        // One listener serves both rows because it only acts on the view passed to it.
        continentScrollView.setOnTouchListener(touchListener)
        countryScrollView.setOnTouchListener(touchListener)
    }

    private fun setupRecyclerView() {
        // Only product.id goes into the Intent extras, under
        // ProductDetailActivity.EXTRA_PRODUCT_ID.
        productAdapter = ProductAdapter(products) { product ->
            // 商品点击事件 - 跳转到商品详情页
            val intent = Intent(requireContext(), ProductDetailActivity::class.java)
            intent.putExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, product.id)
            startActivity(intent)
        }
        
        productRecyclerView.apply {
            // Two columns whatever the screen width.
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = productAdapter
        }
    }

    /**
     * Both listeners use checkedIds.first(), so if several chips were checked only one of them
     * would drive the query.
     */
    private fun setupCategoryTabs() {
        // 设置大洲标签点击事件
        continentChipGroup.setOnCheckedStateChangeListener { group, checkedIds ->
            if (checkedIds.isEmpty()) {
                // 没有选中任何项时，默认选择"全部"
                isAllContinentSelected = true
                // Unchecking the current continent chip lands here and is handled exactly like
                // choosing 全部: the country row is hidden and products load with no filter.
                selectedContinent = null
                selectedCountry = null
                
                // 隐藏国家选择区域
                countryScrollView.isVisible = false
                
                // 清空国家选择
                countryChipGroup.clearCheck()
                
                // 加载所有商品
                loadProducts()
            } else {
                // A chip whose tag is not a String, including the 全部 chip whose tag is null, makes
                // continentSlug null and falls to the else branch.
                val checkedId = checkedIds.first()
                val chip = group.findViewById<Chip>(checkedId)
                val continentSlug = chip.tag as? String
                
                if (continentSlug != null) {
                    // 选择了特定大洲
                    isAllContinentSelected = false
                    // Matches the slug against the continents last drawn.
                    selectedContinent = continents.find { it.slug == continentSlug }
                    // Cleared before loadCountries because that path redraws chips from the
                    // network only while selectedCountry is null; country chips of the previous
                    // continent no longer apply.
                    selectedCountry = null
                    
                    Log.d(TAG, "选择大洲: ${selectedContinent?.name}")
                    
                    // 加载该大洲下的国家列表
                    loadCountries(continentSlug)
                } else {
                    // 选择了"全部"
                    isAllContinentSelected = true
                    selectedContinent = null
                    selectedCountry = null
                    
                    // 隐藏国家选择区域
                    countryScrollView.isVisible = false
                    
                    // 清空国家选择
                    countryChipGroup.clearCheck()
                    
                    // 加载所有商品
                    loadProducts()
                }
            }
        }
        
        // 设置国家标签点击事件
        countryChipGroup.setOnCheckedStateChangeListener { group, checkedIds ->
            if (checkedIds.isNotEmpty()) {
                // When clearCheck in the continent listener empties this group while a country was
                // checked, the else branch below runs with selectedContinent already null and
                // requests unfiltered products.
                val checkedId = checkedIds.first()
                val chip = group.findViewById<Chip>(checkedId)
                val countryCode = chip.tag as? String
                
                // Chips carry the code but the query sends englishName; if no country has the
                // code, selectedCountry is null, so country is null and loadProducts asks for the
                // continent alone, and its later check still matches because both sides are null.
                selectedCountry = countries.find { it.code == countryCode }
                Log.d(TAG, "选择国家: ${selectedCountry?.name}")
                
                // 加载选定国家的商品 (使用英文名称进行API调用)
                loadProducts(continent = selectedContinent?.slug, country = selectedCountry?.englishName)
            } else {
                // 未选择国家，加载该大洲全部商品
                selectedCountry = null
                // Unchecking a country chip returns the grid to every product of the chosen
                // continent.
                loadProducts(continent = selectedContinent?.slug)
            }
        }
    }

    /**
     * Cached continents are drawn at once; the network list is then saved and redrawn only if it
     * differs by List equals. With no cache and a failed request, a Toast appears and products
     * load unfiltered so the grid is not left empty; if a cache existed, the failure is only
     * logged.
     */
    private fun loadContinents() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // 1. 首先尝试从缓存加载
                val cachedContinents = shopCache.getCachedContinents()
                if (cachedContinents != null) {
                    Log.d(TAG, "使用缓存的大洲列表: ${cachedContinents.size}个大洲")
                    displayContinents(cachedContinents)
                }
                
                // 2. 然后从网络加载最新数据
                val result = shopRepository.getContinents()
                if (result.isSuccess) {
                    val networkContinents = result.getOrThrow()
                    Log.d(TAG, "从网络加载大洲列表成功: ${networkContinents.size}个大洲")
                    
                    // 保存到缓存
                    shopCache.saveContinents(networkContinents)
                    
                    // 如果网络数据与缓存不同，更新UI
                    if (cachedContinents == null || cachedContinents != networkContinents) {
                        // A redraw removes and recreates every chip and re-checks from
                        // isAllContinentSelected and selectedContinent, so a pick made while the
                        // request ran is kept.
                        displayContinents(networkContinents)
                    }
                } else {
                    Log.e(TAG, "加载大洲列表失败", result.exceptionOrNull())
                    
                    // 如果网络请求失败且没有缓存，显示错误信息
                    if (cachedContinents == null) {
                        // 使用安全的方式显示Toast
                        if (isAdded && view != null) {
                            // Without a continent list displayContinents never runs, and it is
                            // what starts the first product load, so the load is started here.
                            Toast.makeText(requireContext(), "加载大洲列表失败: ${result.exceptionOrNull()?.message}", Toast.LENGTH_SHORT).show()
                            // 即使失败也要加载商品列表
                            loadProducts()
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "加载大洲列表异常", e)
                
                // 异常情况下，如果没有缓存，防止空白屏幕
                if (shopCache.getCachedContinents() == null && isAdded && view != null) {
                    // cachedContinents is declared inside try, so the catch reads the cache again
                    // to decide whether the screen would otherwise stay blank.
                    loadProducts()
                }
            }
        }
    }

    /**
     * 显示大洲列表到UI
     */
    private fun displayContinents(continentList: List<Continent>) {
        // 安全检查：确保Fragment仍然附加到Activity且View仍然存在
        if (!isAdded || view == null) {
            Log.w(TAG, "Fragment not attached, skipping displayContinents")
            return
        }
        
        try {
            // Sorted ascending by sort, so chip order follows that field and not the order of the
            // incoming list; the 全部 chip is added first.
            continents.clear()
            continents.addAll(continentList.sortedBy { it.sort })
            
            // Chips are recreated with new view ids, which is why the listeners resolve them by
            // tag rather than by a remembered id.
            continentChipGroup.removeAllViews()
            
            // 添加"全部"选项，并默认选中
            addContinentChip("全部", null, isAllContinentSelected)
            
            continents.forEach { continent ->
                // 如果当前选中了"全部"，则其他选项都不选中
                val isSelected = if (isAllContinentSelected) false else selectedContinent?.slug == continent.slug
                // With a specific continent chosen, only the chip whose slug equals
                // selectedContinent's is re-checked; if the new list lacks that slug, no chip ends
                // up checked.
                addContinentChip(continent.name, continent.slug, isSelected)
            }
            
            // 如果选中了"全部"，加载所有商品
            if (isAllContinentSelected && products.isEmpty()) {
                // Skips the load when the grid already holds products, for instance when a network
                // redraw follows a cached one whose load has filled the list.
                loadProducts()
            }
        } catch (e: Exception) {
            Log.e(TAG, "显示大洲列表异常", e)
        }
    }

    /**
     * Uses the same cache-then-network order as loadContinents, keyed by continent slug. The
     * cached list is drawn unconditionally, while the network list is drawn only under the
     * selection check below.
     */
    private fun loadCountries(continent: String) {
        // 安全检查：确保Fragment仍然附加到Activity且View仍然存在
        if (!isAdded || view == null) {
            Log.w(TAG, "Fragment not attached, skipping loadCountries")
            return
        }
        
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // 1. 首先尝试从缓存加载
                val cachedCountries = shopCache.getCachedCountries(continent)
                if (cachedCountries != null) {
                    Log.d(TAG, "使用缓存的国家列表: ${cachedCountries.size}个国家")
                    // Each displayCountries call also starts a product load for the whole
                    // continent.
                    displayCountries(cachedCountries, continent)
                }
                
                // 2. 然后从网络加载最新数据
                val result = shopRepository.getCountries(continent)
                if (result.isSuccess) {
                    val networkCountries = result.getOrThrow()
                    Log.d(TAG, "从网络加载国家列表成功: ${networkCountries.size}个国家")
                    
                    // 保存到缓存
                    shopCache.saveCountries(continent, networkCountries)
                    
                    // 如果网络数据与缓存不同，更新UI
                    // Not when another continent, or a country from the cached chips, was chosen while this ran.
                    if ((cachedCountries == null || cachedCountries != networkCountries) &&
                        continent == selectedContinent?.slug && selectedCountry == null) {
                        displayCountries(networkCountries, continent)
                    }
                } else {
                    Log.e(TAG, "加载国家列表失败", result.exceptionOrNull())
                    
                    // 如果网络请求失败且没有缓存，隐藏国家选择区域
                    if (cachedCountries == null && continent == selectedContinent?.slug && isAdded && view != null) {
                        // 即使失败也要更新UI状态
                        countryScrollView.isVisible = false
                        // displayCountries, which would normally start this load, is not reached
                        // on this path, so the continent's products are loaded directly and the
                        // empty chip row is hidden.
                        loadProducts(continent = continent)
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "加载国家列表异常", e)
                
                // 异常情况下，如果没有缓存，防止空白屏幕
                if (shopCache.getCachedCountries(continent) == null && isAdded && view != null) {
                    countryScrollView.isVisible = false
                    loadProducts(continent = continent)
                }
            }
        }
    }

    /**
     * 显示国家列表到UI
     */
    private fun displayCountries(countryList: List<Country>, continent: String) {
        // 安全检查：确保Fragment仍然附加到Activity且View仍然存在
        if (!isAdded || view == null) {
            Log.w(TAG, "Fragment not attached, skipping displayCountries")
            return
        }
        
        try {
            // countries is replaced wholesale, so the country listener resolves codes against the
            // list last drawn.
            countries.clear()
            countries.addAll(countryList)
            
            countryChipGroup.removeAllViews()
            
            if (countryList.isNotEmpty()) {
                // The row appears only when there are chips; an empty list hides it, yet the
                // continent's products still load below.
                countryScrollView.isVisible = true
                countries.forEach { country ->
                    addCountryChip(country.name, country.code)
                }
            } else {
                countryScrollView.isVisible = false
            }
            
            // 加载该大洲的所有商品
            loadProducts(continent = continent)
        } catch (e: Exception) {
            Log.e(TAG, "显示国家列表异常", e)
        }
    }

    /**
     * Null filters mean no filter; continent is a slug and country an English name. A non-empty
     * cached list is shown at once, while an empty or missing one shows the spinner in place of
     * the grid. The network call passes fixed arguments 1 and 50 with the filters and no further
     * request follows, so one response fills the grid.
     */
    private fun loadProducts(continent: String? = null, country: String? = null) {
        // 安全检查：确保Fragment仍然附加到Activity且View仍然存在
        if (!isAdded || view == null) {
            Log.w(TAG, "Fragment not attached, skipping loadProducts")
            return
        }
        
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                Log.d(TAG, "加载商品: continent=$continent, country=$country")
                
                // 1. 首先尝试从缓存加载
                val cachedProducts = shopCache.getCachedProducts(continent, country)
                if (cachedProducts != null && cachedProducts.isNotEmpty()) {
                    Log.d(TAG, "使用缓存的商品列表: ${cachedProducts.size}个商品")
                    
                    // 再次检查Fragment状态，防止在异步操作期间Fragment被销毁
                    if (!isAdded || view == null) return@launch
                    
                    products.clear()
                    products.addAll(cachedProducts)
                    // The list was swapped wholesale, so no narrower change set is known and every
                    // cell is redrawn.
                    productAdapter.notifyDataSetChanged()
                    
                    loadingProgress.isVisible = false
                    productRecyclerView.isVisible = true
                    emptyState.isVisible = false
                } else {
                    // 缓存中没有商品数据，显示加载状态
                    if (!isAdded || view == null) return@launch
                    
                    loadingProgress.isVisible = true
                    productRecyclerView.isVisible = false
                    emptyState.isVisible = false
                }
                
                // 2. 然后从网络加载最新数据
                val result = shopRepository.getProducts(continent, country, 1, 50)
                // Chips checked while this request ran have started their own load; only that one is shown.
                if (continent != selectedContinent?.slug || country != selectedCountry?.englishName) return@launch
                // The staleness check above returns before the save below, so a result for an
                // abandoned selection is neither shown nor written to the cache.
                if (result.isSuccess) {
                    val response = result.getOrThrow()
                    Log.d(TAG, "从网络加载商品成功: ${response.products.size}个商品")
                    
                    // 保存到缓存
                    shopCache.saveProducts(continent, country, response.products)
                    
                    // 再次检查Fragment状态
                    if (!isAdded || view == null) return@launch
                    
                    // 更新UI
                    products.clear()
                    products.addAll(response.products)
                    productAdapter.notifyDataSetChanged()
                    
                    loadingProgress.isVisible = false
                    
                    // An empty network answer replaces a non-empty cached list and shows the empty
                    // state.
                    if (products.isEmpty()) {
                        emptyState.isVisible = true
                        productRecyclerView.isVisible = false
                    } else {
                        emptyState.isVisible = false
                        productRecyclerView.isVisible = true
                    }
                } else {
                    Log.e(TAG, "加载商品失败", result.exceptionOrNull())
                    
                    if (!isAdded || view == null) return@launch
                    
                    try {
                        // Decided by the cached list read before the request: if it was shown, it
                        // stays on screen and only the spinner is hidden.
                        if (cachedProducts != null && cachedProducts.isNotEmpty()) {
                            // 网络请求失败，但有缓存数据，继续使用缓存
                            Log.d(TAG, "网络加载失败，继续使用缓存数据")
                        } else {
                            // 没有缓存数据，显示错误信息
                            Toast.makeText(requireContext(), "加载商品失败: ${result.exceptionOrNull()?.message}", Toast.LENGTH_SHORT).show()
                            emptyState.isVisible = true
                            productRecyclerView.isVisible = false
                        }
                        loadingProgress.isVisible = false
                    } catch (e: Exception) {
                        Log.e(TAG, "处理加载商品失败时异常", e)
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "加载商品异常", e)
                
                if (!isAdded || view == null) return@launch
                
                // 异常情况下，如果没有缓存数据，显示错误状态
                try {
                    // Read again because cachedProducts was declared inside try; this catch also
                    // receives throws from the first cache read, the network call and the adapter
                    // update.
                    val cachedProducts = shopCache.getCachedProducts(continent, country)
                    if (cachedProducts == null || cachedProducts.isEmpty()) {
                        Toast.makeText(requireContext(), "加载商品异常: ${e.message}", Toast.LENGTH_SHORT).show()
                        emptyState.isVisible = true
                        productRecyclerView.isVisible = false
                    }
                    loadingProgress.isVisible = false
                } catch (innerException: Exception) {
                    Log.e(TAG, "处理加载商品异常时异常", innerException)
                }
            }
        }
    }

    /**
     * A null slug marks the 全部 chip, and the tag is what the continent listener reads back. Each
     * ColorStateList lists state_checked before the empty state set because the first matching
     * entry wins, and an empty set matches any state.
     */
    private fun addContinentChip(name: String, slug: String?, isSelected: Boolean) {
        // 安全检查：确保Fragment仍然附加到Activity
        if (!isAdded || context == null) {
            Log.w(TAG, "Fragment not attached, skipping addContinentChip")
            return
        }
        
        try {
            val chip = Chip(requireContext()).apply {
                text = name
                tag = slug // slug为null表示"全部"
                isCheckable = true
                
                // 设置品牌色彩样式
                chipBackgroundColor = android.content.res.ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf()
                    ),
                    intArrayOf(
                        requireContext().getColor(R.color.brand_primary), // 选中时使用品牌主色
                        requireContext().getColor(android.R.color.transparent)      // 未选中时透明背景
                    )
                )
                
                // 设置文字颜色 - 使用品牌色彩
                setTextColor(
                    android.content.res.ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf()
                        ),
                        intArrayOf(
                            requireContext().getColor(R.color.text_on_primary), // 选中时使用主色上的文字颜色
                            requireContext().getColor(R.color.text_secondary)         // 未选中时使用品牌次要文字颜色
                        )
                    )
                )
                
                // 设置边框颜色和宽度
                chipStrokeColor = android.content.res.ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf()
                    ),
                    intArrayOf(
                        requireContext().getColor(R.color.brand_primary),  // 选中时使用品牌主色边框
                        requireContext().getColor(R.color.card_stroke)           // 未选中时使用品牌卡片边框色
                    )
                )
                // chipStrokeWidth is in pixels, so the border is 2 px at every screen density.
                chipStrokeWidth = 2f
                
                // 如果是默认选中的项
                if (isSelected) {
                    // Set before addView, so the chip joins the group already checked.
                    this.isChecked = true
                }
            }
            continentChipGroup.addView(chip)
        } catch (e: Exception) {
            Log.e(TAG, "添加大洲Chip异常", e)
        }
    }

    /**
     * Styled like the continent chips but never pre-checked, so after a redraw no country is
     * checked, which agrees with selectedCountry being null.
     */
    private fun addCountryChip(name: String, code: String) {
        // 安全检查：确保Fragment仍然附加到Activity
        if (!isAdded || context == null) {
            Log.w(TAG, "Fragment not attached, skipping addCountryChip")
            return
        }
        
        try {
            val chip = Chip(requireContext()).apply {
                text = name
                // The country listener maps this code back to a Country through countries.
                tag = code
                isCheckable = true
                
                // 设置品牌色彩样式
                chipBackgroundColor = android.content.res.ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf()
                    ),
                    intArrayOf(
                        requireContext().getColor(R.color.brand_primary), // 选中时使用品牌主色
                        requireContext().getColor(android.R.color.transparent)      // 未选中时透明背景
                    )
                )
                
                // 设置文字颜色 - 使用品牌色彩
                setTextColor(
                    android.content.res.ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf()
                        ),
                        intArrayOf(
                            requireContext().getColor(R.color.text_on_primary), // 选中时使用主色上的文字颜色
                            requireContext().getColor(R.color.text_secondary)         // 未选中时使用品牌次要文字颜色
                        )
                    )
                )
                
                // 设置边框颜色和宽度
                chipStrokeColor = android.content.res.ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf()
                    ),
                    intArrayOf(
                        requireContext().getColor(R.color.brand_primary),  // 选中时使用品牌主色边框
                        requireContext().getColor(R.color.card_stroke)           // 未选中时使用品牌卡片边框色
                    )
                )
                chipStrokeWidth = 2f
            }
            countryChipGroup.addView(chip)
        } catch (e: Exception) {
            Log.e(TAG, "添加国家Chip异常", e)
        }
    }

    /**
     * 打开购物车页面
     */
    private fun openCart() {
        // 安全检查：确保Fragment仍然附加到Activity
        if (!isAdded || context == null) {
            Log.w(TAG, "Fragment not attached, skipping openCart")
            return
        }
        
        // 检查游客模式
        if (UserStore.checkIsOfflineMode()) {
            // Offline mode is read from UserStore on every tap, so a change of mode takes effect
            // without recreating the fragment.
            showGuestModeSnackbar()
            return
        }
        
        try {
            val intent = Intent(requireContext(), CartActivity::class.java)
            startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, "打开购物车页面异常", e)
            if (isAdded && view != null) {
                Toast.makeText(requireContext(), "打开购物车失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 显示游客模式提示
     */
    private fun showGuestModeSnackbar() {
        if (!isAdded || view == null) return
        
        try {
            // 使用 requireView() 安全获取根视图进行Snackbar显示
            val rootView = requireView()
            val snackbar = Snackbar.make(
                rootView,
                R.string.guest_mode_login_required,
                Snackbar.LENGTH_SHORT
            )

            // The action lambda runs later, when tapped, outside the outer try, so it has its own
            // try around the launch.
            snackbar.setAction(R.string.go_to_login) {
                Log.d(TAG, "用户点击登录按钮，准备跳转到登录页")
                try {
                    val intent = Intent(requireContext(), LoginActivity::class.java)
                    startActivity(intent)
                    Log.d(TAG, "成功启动登录页面")
                } catch (intentError: Exception) {
                    Log.e(TAG, "启动登录页面失败", intentError)
                    Toast.makeText(requireContext(), 
                        getString(R.string.login_navigation_failed, intentError.message), 
                        Toast.LENGTH_SHORT).show()
                }
            }

            snackbar.show()
        } catch (e: Exception) {
            Log.e(TAG, "显示游客模式提示异常", e)
        }
    }
    
    /**
     * 加载购物车商品数量
     */
    private fun loadCartItemCount() {
        // 检查游客模式
        if (UserStore.checkIsOfflineMode()) {
            // 游客模式下隐藏购物车徽章
            cartBadge.isVisible = false
            return
        }
        
        // 安全检查：确保Fragment仍然附加到Activity且View仍然存在
        if (!isAdded || view == null) {
            Log.w(TAG, "Fragment not attached, skipping loadCartItemCount")
            return
        }
        
        // No cache is used here: the badge waits for getCart, and any failure or throw hides it
        // rather than keeping an older count.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val result = shopRepository.getCart()
                if (result.isSuccess) {
                    val cart = result.getOrThrow()
                    // 确保Fragment仍然附加到Activity
                    if (isAdded && view != null) {
                        // updateCartBadge hides the badge when itemCount is zero.
                        updateCartBadge(cart.summary.itemCount)
                    }
                } else {
                    // 加载失败时隐藏徽章
                    if (isAdded && view != null) {
                        cartBadge.isVisible = false
                    }
                }
            } catch (e: Exception) {
                // 异常时隐藏徽章
                if (isAdded && view != null) {
                    cartBadge.isVisible = false
                }
            }
        }
    }
    
    /**
     * 更新购物车徽章数量
     */
    private fun updateCartBadge(count: Int) {
        // 安全检查：确保Fragment仍然附加到Activity且View仍然存在
        if (!isAdded || view == null) {
            Log.w(TAG, "Fragment not attached, skipping updateCartBadge")
            return
        }
        
        try {
            // Counts above 99 are capped in the text: 100 shows "99+", 99 shows "99", and zero or
            // a negative count hides the badge.
            if (count > 0) {
                cartBadge.isVisible = true
                cartBadge.text = if (count > 99) "99+" else count.toString()
            } else {
                cartBadge.isVisible = false
            }
        } catch (e: Exception) {
            Log.e(TAG, "更新购物车徽章异常", e)
        }
    }
}
