/*
 * Shows one shop product: it reads a product id from the launching intent, fetches the detail
 * through ShopRepository in a lifecycle coroutine, then fills the header, country count, specs,
 * description, image pager and variant picker. Selecting a variant stores its duration, id and
 * price in activity fields, which the summary box and the add-to-cart request then read. Adding to
 * the cart posts a single-unit request and bumps a badge counter kept only in this activity. In
 * guest mode the cart icon is hidden, and both cart actions show a snackbar offering the login
 * screen instead.
 */
package im.angry.openeuicc.ui.shop

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import im.angry.openeuicc.common.R
import im.angry.openeuicc.data.UserStore
import im.angry.openeuicc.data.models.AddToCartRequest
import im.angry.openeuicc.data.models.ProductDetail
import im.angry.openeuicc.data.models.ProductVariant
import im.angry.openeuicc.data.network.ApiClient
import im.angry.openeuicc.data.repository.ShopRepository
import im.angry.openeuicc.ui.auth.LoginActivity
import im.angry.openeuicc.ui.cart.CartActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class ProductDetailActivity : AppCompatActivity() {

    /**
     * Created in initRepository, which runs before any network call, so every later use finds it
     * initialized.
     */
    private lateinit var shopRepository: ShopRepository

    // 访客模式相关
    private var isGuestMode = false

    private lateinit var backButton: ImageButton
    private lateinit var cartButton: View
    private lateinit var cartBadge: TextView
    private lateinit var scrollView: NestedScrollView
    private lateinit var bottomContainer: View

    private lateinit var imageViewPager: ViewPager2
    private lateinit var imageIndicator: TabLayout

    private lateinit var productNameText: TextView
    private lateinit var productPriceText: TextView
    private lateinit var countryCountText: TextView
    private lateinit var dataSizeText: TextView
    private lateinit var productTypeText: TextView
    private lateinit var durationRecyclerView: RecyclerView
    private lateinit var selectedInfoContainer: View
    private lateinit var selectedInfoText: TextView
    private lateinit var selectedPriceText: TextView
    private lateinit var instructionsText: TextView
    private lateinit var descriptionText: TextView
    private lateinit var addToCartButton: MaterialButton
    private lateinit var loadingProgress: ProgressBar

    /**
     * -1 marks "no id"; onCreate finishes the activity when the intent gives nothing better.
     */
    private var productId: Int = -1
    private var productDetail: ProductDetail? = null
    /**
     * These three fields are always written together, either by the default first-variant pick or
     * by the duration adapter's callback; addToCart reads only the variant id.
     */
    private var selectedDuration: Int? = null
    private var selectedVariantId: Int? = null
    /**
     * 0.0 doubles as "nothing chosen", because updateSelectedInfo hides the summary box unless the
     * price is above zero.
     */
    private var selectedPrice: Double = 0.0
    /**
     * Counts only the successful additions made from this screen instance, so the badge starts
     * hidden on every launch.
     */
    private var cartItemCount: Int = 0

    companion object {
        private const val TAG = "ProductDetailActivity"
        /**
         * Callers put the product id under this key as an Int; a missing key reads as -1 and is
         * rejected.
         */
        const val EXTRA_PRODUCT_ID = "product_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_detail)

        // 检查是否为访客模式
        isGuestMode = UserStore.checkIsOfflineMode()

        setupStatusBar()

        // The early finish and return must come before the setup calls below, so no view or
        // network work starts for an invalid id.
        productId = intent.getIntExtra(EXTRA_PRODUCT_ID, -1)
        if (productId == -1) {
            Toast.makeText(this, "商品ID无效", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        initRepository()
        initViews()
        // setupListeners must run before setupGuestModeRestrictions, because setOnClickListener
        // makes the view clickable again and would undo the isClickable = false set for guests.
        setupListeners()
        setupGuestModeRestrictions()
        loadProductDetail()
    }

    private fun setupStatusBar() {
        // window can be null before attachment, so the whole block is skipped in that case.
        window?.apply {
            // 设置状态栏背景颜色
            statusBarColor = androidx.core.content.ContextCompat.getColor(this@ProductDetailActivity, R.color.card_background)

            // 设置状态栏图标颜色为深色
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                // From API 30 the insets controller sets the light-status-bar appearance, which
                // draws dark icons on the light card background; older releases use the deprecated
                // flag below for the same effect.
                insetsController?.setSystemBarsAppearance(
                    android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            } else {
                @Suppress("DEPRECATION")
                decorView.systemUiVisibility = android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    private fun initRepository() {
        val apiService = ApiClient.getApiService(this)
        shopRepository = ShopRepository(apiService)
    }

    private fun initViews() {
        backButton = findViewById(R.id.back_button)
        cartButton = findViewById(R.id.cart_button)
        cartBadge = findViewById(R.id.cart_badge)
        scrollView = findViewById(R.id.scroll_view)
        bottomContainer = findViewById(R.id.bottom_container)
        imageViewPager = findViewById(R.id.image_viewpager)
        imageIndicator = findViewById(R.id.image_indicator)
        productNameText = findViewById(R.id.product_name)
        productPriceText = findViewById(R.id.product_price)
        countryCountText = findViewById(R.id.country_count)
        dataSizeText = findViewById(R.id.data_size)
        productTypeText = findViewById(R.id.product_type)
        durationRecyclerView = findViewById(R.id.duration_recyclerview)
        selectedInfoContainer = findViewById(R.id.selected_info_container)
        selectedInfoText = findViewById(R.id.selected_info_text)
        selectedPriceText = findViewById(R.id.selected_price_text)
        descriptionText = findViewById(R.id.description_text)
        instructionsText = findViewById(R.id.instructions_text)
        addToCartButton = findViewById(R.id.add_to_cart_button)
        loadingProgress = findViewById(R.id.loading_progress)

        // The duration chips scroll sideways in one row.
        durationRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // 初始状态：隐藏内容
        hideContent()
    }

    /**
     * Hiding the scroll area and bottom bar together keeps the add-to-cart button out of reach
     * until a load attempt has finished.
     */
    private fun hideContent() {
        scrollView.visibility = View.GONE
        bottomContainer.visibility = View.GONE
    }

    private fun showContent() {
        scrollView.visibility = View.VISIBLE
        bottomContainer.visibility = View.VISIBLE
    }

    private fun setupListeners() {
        backButton.setOnClickListener {
            finish()
        }

        cartButton.setOnClickListener {
            if (isGuestMode) {
                // 访客模式，弹出登录提示
                showGuestModeSnackbar()
            } else {
                val intent = Intent(this, CartActivity::class.java)
                startActivity(intent)
            }
        }

        addToCartButton.setOnClickListener {
            if (isGuestMode) {
                // 访客模式，弹出登录提示
                showGuestModeSnackbar()
            } else {
                addToCart()
            }
        }

        // 点击国家/地区文字打开国家列表
        countryCountText.setOnClickListener {
            showCountryListDialog()
        }
    }

    private fun loadProductDetail() {
        // Each load shows the spinner and hides the content; every outcome below hides the spinner
        // and shows the content again.
        loadingProgress.visibility = View.VISIBLE
        hideContent()

        lifecycleScope.launch {
            try {
                val result = shopRepository.getProductDetail(productId)
                // getOrThrow cannot throw here because isSuccess was checked first.
                if (result.isSuccess) {
                    val detail = result.getOrThrow()
                    Log.d(TAG, "加载商品详情成功: ${detail.name}")
                    // Stored before display, so the country dialog and addToCart see the loaded
                    // detail.
                    productDetail = detail
                    displayProductDetail(detail)
                    loadingProgress.visibility = View.GONE
                    showContent()
                } else {
                    Log.e(TAG, "加载商品详情失败", result.exceptionOrNull())
                    Toast.makeText(this@ProductDetailActivity, "加载失败: ${result.exceptionOrNull()?.message}", Toast.LENGTH_SHORT).show()
                    loadingProgress.visibility = View.GONE
                    // Content is shown even on failure, so the screen shows its layout with
                    // whatever values the views already hold.
                    showContent()
                }
            } catch (e: Exception) {
                // Leaving the screen cancels this request; that is no error to show.
                if (e is CancellationException) throw e
                Log.e(TAG, "加载商品详情异常", e)
                Toast.makeText(this@ProductDetailActivity, "加载异常: ${e.message}", Toast.LENGTH_SHORT).show()
                loadingProgress.visibility = View.GONE
                showContent()
            }
        }
    }

    private fun displayProductDetail(detail: ProductDetail) {
        // 商品名称
        productNameText.text = detail.name

        // 价格（从第一个 variant 获取）
        if (detail.variants.isNotEmpty()) {
            val firstVariant = detail.variants[0]
            // Shows the currency and the raw Double, for example currency "USD" and price 10.0
            // give "USD 10.0".
            productPriceText.text = "${firstVariant.currency} ${firstVariant.price}"
        } else {
            productPriceText.text = "价格待定"
        }

        // 国家/地区
        val countries = detail.country.split(";").filter { it.isNotEmpty() }
        // Empty pieces are dropped before counting, for example "A;B;;C;" splits into five pieces
        // but gives "3 个国家/地区 ›".
        countryCountText.text = "${countries.size} 个国家/地区 ›"

        // 数据容量
        val dataSize = detail.specifications?.dataSize
        // A missing or non-positive size hides the row rather than showing "0MB".
        if (dataSize != null && dataSize > 0) {
            dataSizeText.text = "${dataSize}MB"
            dataSizeText.visibility = View.VISIBLE
        } else {
            dataSizeText.visibility = View.GONE
        }

        // 产品类型
        productTypeText.text = detail.specifications?.productType ?: ""

        // 描述
        descriptionText.text = detail.websiteDescription ?: detail.description

        // 使用说明（固定文本）
        instructionsText.text = "1. 扫描二维码或手动输入激活码\n2. 等待配置文件下载\n3. 激活并启用 eSIM"

        // 设置图片轮播
        setupImageCarousel(detail.images)

        // 设置时长选择器
        setupVariants(detail.variants)

        // 默认选中第一个
        if (detail.variants.isNotEmpty()) {
            // Picking the first variant by default matches the price in the header and lets the
            // user add to cart without tapping a chip.
            val firstVariant = detail.variants[0]
            selectedDuration = firstVariant.duration
            selectedVariantId = firstVariant.id
            selectedPrice = firstVariant.price
            updateSelectedInfo()
        }
    }

    private fun setupImageCarousel(images: List<String>) {
        // With no images, the pager and its dots are replaced by the static placeholder view.
        if (images.isEmpty()) {
            imageViewPager.visibility = View.GONE
            imageIndicator.visibility = View.GONE
            findViewById<ImageView>(R.id.placeholder_image).visibility = View.VISIBLE
        } else {
            imageViewPager.visibility = View.VISIBLE
            imageIndicator.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.placeholder_image).visibility = View.GONE

            // One page per image, each showing the placeholder art as ProductAdapter does.
            imageViewPager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                // The page count follows the list size, but the URLs themselves are never read
                // when binding.
                override fun getItemCount() = images.size

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        // Each page fills the pager, as ViewPager2 requires its pages to match the
                        // parent size.
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                    }) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    (holder.itemView as ImageView).setImageResource(R.drawable.ic_placeholder_shop)
                }
            }

            // 连接 TabLayout 和 ViewPager2
            TabLayoutMediator(imageIndicator, imageViewPager) { _, _ -> }.attach()
        }
    }

    private fun setupVariants(variants: List<ProductVariant>) {
        // When there are no variants, the picker is hidden and its adapter is never set, so
        // selection stays at its initial values.
        if (variants.isEmpty()) {
            durationRecyclerView.visibility = View.GONE
            return
        }

        // Each variant becomes a (duration, id, price) triple, the same order the adapter callback
        // hands back.
        val variantData = variants.map { variant ->
            Triple(variant.duration, variant.id, variant.price)
        }

        // The callback overwrites all three selection fields and refreshes the summary, so the box
        // always shows the last tapped chip.
        durationRecyclerView.adapter = DurationAdapter(variantData) { duration, variantId, price ->
            selectedDuration = duration
            selectedVariantId = variantId
            selectedPrice = price
            updateSelectedInfo()
        }
    }

    private fun updateSelectedInfo() {
        if (selectedDuration != null && selectedPrice > 0) {
            selectedInfoContainer.visibility = View.VISIBLE
            selectedInfoText.text = "$selectedDuration 天"
            // The price is shown with two decimals and a dollar sign whatever the variant's
            // currency, for example 12.5 becomes "$12.50".
            selectedPriceText.text = "$${String.format("%.2f", selectedPrice)}"
        } else {
            selectedInfoContainer.visibility = View.GONE
        }
    }

    private fun addToCart() {
        // Only the variant id is checked, because the request needs it and the price and duration
        // are not sent.
        if (selectedVariantId == null) {
            Toast.makeText(this, "请选择套餐时长", Toast.LENGTH_SHORT).show()
            return
        }

        // The button stays disabled while the request is pending; each finishing branch below
        // enables it again and restores its label.
        addToCartButton.isEnabled = false
        addToCartButton.text = "添加中..."

        lifecycleScope.launch {
            try {
                if (productDetail == null) return@launch

                // 构建添加到购物车的请求数据
                val request = AddToCartRequest(
                    productId = productId,
                    variantId = selectedVariantId,
                    quantity = 1,
                    coverageId = null,
                    coverageName = null
                )

                val result = shopRepository.addToCart(request)

                if (result.isSuccess) {
                    val cartItem = result.getOrThrow()
                    Log.d(TAG, "添加到购物车成功: ${cartItem.productName}")
                    Toast.makeText(this@ProductDetailActivity, "已添加到购物车", Toast.LENGTH_SHORT).show()
                    // The badge counts requests, not server quantities, so adding the same variant
                    // twice shows 2.
                    cartItemCount++
                    updateCartBadge()
                    addToCartButton.isEnabled = true
                    addToCartButton.text = "加入购物车"
                } else {
                    Log.e(TAG, "添加到购物车失败", result.exceptionOrNull())
                    Toast.makeText(this@ProductDetailActivity, "添加失败: ${result.exceptionOrNull()?.message}", Toast.LENGTH_SHORT).show()
                    addToCartButton.isEnabled = true
                    addToCartButton.text = "加入购物车"
                }
            } catch (e: Exception) {
                // Leaving the screen cancels this request; that is no error to show.
                if (e is CancellationException) throw e
                Log.e(TAG, "添加到购物车异常", e)
                Toast.makeText(this@ProductDetailActivity, "添加异常: ${e.message}", Toast.LENGTH_SHORT).show()
                addToCartButton.isEnabled = true
                addToCartButton.text = "加入购物车"
            }
        }
    }

    private fun showCountryListDialog() {
        // Before a detail has loaded, a tap on the country text does nothing.
        val detail = productDetail ?: return
        // Splits the same way as displayProductDetail, so the dialog lists exactly the entries
        // that were counted.
        val countries = detail.country.split(";").filter { it.isNotEmpty() }

        if (countries.isEmpty()) {
            Toast.makeText(this, "暂无国家/地区信息", Toast.LENGTH_SHORT).show()
            return
        }

        // Inflated without a parent because the dialog supplies its own container through setView.
        val dialogView = layoutInflater.inflate(R.layout.dialog_country_list, null)
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.country_recyclerview)
        val closeButton = dialogView.findViewById<ImageButton>(R.id.close_button)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = CountryListAdapter(countries)

        val dialog = MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
            .setView(dialogView)
            .create()

        // The close button needs the created dialog, so this listener is attached after create.
        closeButton.setOnClickListener {
            dialog.dismiss()
        }

        // The window background is replaced before show so the dialog uses the custom drawable.
        dialog.window?.setBackgroundDrawableResource(R.drawable.dialog_background)
        dialog.show()
    }

    private fun updateCartBadge() {
        if (cartItemCount > 0) {
            cartBadge.visibility = View.VISIBLE
            // Counts above 99 are capped for display, for example 150 shows "99+".
            cartBadge.text = if (cartItemCount > 99) "99+" else cartItemCount.toString()
        } else {
            cartBadge.visibility = View.GONE
        }
    }

    /**
     * 设置访客模式限制
     */
    private fun setupGuestModeRestrictions() {
        if (isGuestMode) {
            // 隐藏购物车图标，访问时显示登录提示
            cartButton.visibility = View.INVISIBLE
            cartButton.isClickable = false
        }
    }

    /**
     * 显示访客模式登录提示弹窗
     */
    private fun showGuestModeSnackbar() {
        // Anchored to the activity's content root, so it appears over the bottom bar.
        Snackbar.make(
            findViewById(android.R.id.content),
            R.string.guest_mode_login_required,
            Snackbar.LENGTH_LONG
        ).setAction("登录") {
            Log.d(TAG, "用户点击登录按钮，准备跳转到登录页")
            // 跳转到登录页面
            try {
                val intent = Intent(this@ProductDetailActivity, LoginActivity::class.java)
                startActivity(intent)
                Log.d(TAG, "成功启动登录页面")
            } catch (e: Exception) {
                Log.e(TAG, "启动登录页面失败", e)
                Toast.makeText(this@ProductDetailActivity, "跳转登录页失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }.show()
    }
}
