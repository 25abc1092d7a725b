/*
 * Shows the shop cart fetched from the backend and lets the user change item quantities, remove
 * single items or empty the whole cart. onCreate inflates and wires the views, then shows a login
 * prompt in offline mode and otherwise calls loadCart. Each network call runs in lifecycleScope
 * through ShopRepository, and cartItems changes only after the server reports success. cartItems
 * is also the list that CartAdapter draws, so each change to it is followed by an adapter notify
 * call. Totals come from the server summary on first load; after later edits, recalculateSummary
 * rebuilds them from cartItems plus the tax kept in currentTax.
 */
package im.angry.openeuicc.ui.cart

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowInsetsController
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import im.angry.openeuicc.common.R
import im.angry.openeuicc.data.UserStore
import im.angry.openeuicc.data.models.Cart
import im.angry.openeuicc.data.models.CartItem
import im.angry.openeuicc.data.network.ApiClient
import im.angry.openeuicc.data.repository.ShopRepository
import im.angry.openeuicc.ui.ConfirmDialogFragment
import im.angry.openeuicc.ui.auth.LoginActivity
import kotlinx.coroutines.launch

class CartActivity : AppCompatActivity() {

    companion object {
        /**
         * Tag for every Log call in this activity.
         */
        private const val TAG = "CartActivity"
    }

    private lateinit var shopRepository: ShopRepository
    /**
     * Built in initViews around the same cartItems instance, so the rows always show whatever that
     * list currently holds.
     */
    private lateinit var cartAdapter: CartAdapter
    
    private lateinit var backButton: ImageView
    private lateinit var clearCartButton: TextView
    private lateinit var cartRecyclerView: RecyclerView
    private lateinit var emptyState: LinearLayout
    private lateinit var loadingProgress: ProgressBar
    private lateinit var checkoutContainer: LinearLayout
    private lateinit var subtotalText: TextView
    private lateinit var taxText: TextView
    private lateinit var totalText: TextView
    private lateinit var checkoutButton: MaterialButton

    /**
     * Set only by a successful loadCart.
     */
    private var cart: Cart? = null
    /**
     * CartAdapter holds this list, so its contents are changed in place with clear, addAll, set or
     * removeAt, and each change needs a matching notify call.
     */
    private val cartItems = mutableListOf<CartItem>()
    /**
     * Stays 0.0 until the first successful load, and recalculateSummary adds it unchanged, so the
     * tax does not scale when quantities change.
     */
    private var currentTax: Double = 0.0  // 保存当前的固定金额税费

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)

        // Order matters: setContentView must inflate the layout before initViews looks up views,
        // and setupListeners attaches to lateinit views that initViews assigns.
        setupStatusBar()
        initRepository()
        initViews()
        setupListeners()
        
        // 检查是否登录
        if (UserStore.checkIsOfflineMode()) {
            // In offline mode no cart request is made at all, and the dialog is the only way off
            // this screen.
            showLoginRequired()
        } else {
            loadCart()
        }
    }

    private fun setupStatusBar() {
        window?.apply {
            statusBarColor = ContextCompat.getColor(this@CartActivity, R.color.card_background)
            
            // From API 30 the insets controller is used, and passing the same flag as both value
            // and mask turns on only the light-status-bar look, which gives dark icons on the
            // card_background color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            } else {
                @Suppress("DEPRECATION")
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    private fun initRepository() {
        // Created once per activity, and every network call below goes through the shopRepository
        // built from it.
        val apiService = ApiClient.getApiService(this)
        shopRepository = ShopRepository(apiService)
    }

    private fun initViews() {
        backButton = findViewById(R.id.back_button)
        clearCartButton = findViewById(R.id.clear_cart_button)
        cartRecyclerView = findViewById(R.id.cart_recyclerview)
        emptyState = findViewById(R.id.empty_state)
        loadingProgress = findViewById(R.id.loading_progress)
        checkoutContainer = findViewById(R.id.checkout_container)
        subtotalText = findViewById(R.id.subtotal_text)
        taxText = findViewById(R.id.tax_text)
        totalText = findViewById(R.id.total_text)
        checkoutButton = findViewById(R.id.checkout_button)

        // 设置RecyclerView
        cartAdapter = CartAdapter(
            cartItems,
            onQuantityChanged = { cartItem, newQuantity ->
                updateCartItemQuantity(cartItem, newQuantity)
            },
            onRemoveItem = { cartItem ->
                removeCartItem(cartItem)
            }
        )
        cartRecyclerView.layoutManager = LinearLayoutManager(this)
        cartRecyclerView.adapter = cartAdapter
    }

    private fun setupListeners() {
        // 返回按钮
        backButton.setOnClickListener {
            finish()
        }

        // 清空购物车按钮
        clearCartButton.setOnClickListener {
            showClearCartConfirmDialog()
        }

        // 结算按钮
        checkoutButton.setOnClickListener {
            // TODO: 实现结算功能
            proceedToCheckout()
        }
    }

    private fun showLoginRequired() {
        ConfirmDialogFragment.newInstance(
            title = "需要登录",
            message = "请先登录后再查看购物车",
            positiveButtonText = "去登录",
            negativeButtonText = "取消",
            false
        )
        .setOnPositiveClickListener {
            // finish() drops the cart screen, so pressing back from the login screen does not land
            // on it.
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }
        .setOnNegativeClickListener {
            finish()
        }
        .show(supportFragmentManager, "login_required_dialog")
    }

    private fun loadCart() {
        // While loading, every content view is hidden; the finally block hides only the spinner,
        // so updateUI or showEmptyState must bring back the right views.
        loadingProgress.visibility = View.VISIBLE
        cartRecyclerView.visibility = View.GONE
        emptyState.visibility = View.GONE
        checkoutContainer.visibility = View.GONE

        lifecycleScope.launch {
            try {
                Log.d(TAG, "加载购物车")
                // A failed Result goes to onFailure, and an exception thrown outside the Result is
                // caught below; both paths end in the empty state.
                val result = shopRepository.getCart()
                
                result.onSuccess { data ->
                    Log.d(TAG, "加载购物车成功: ${data.items.size}个商品")
                    // 打印每个商品的详细信息用于调试
                    data.items.forEachIndexed { index, item ->
                        Log.d(TAG, "商品[$index]: ${item.productName}, 价格=${item.price}, 数量=${item.quantity}, 小计=${item.price * item.quantity}")
                    }
                    cart = data
                    // 保存API返回的税费金额
                    currentTax = data.summary.tax
                    updateUI(data)
                }.onFailure { error ->
                    Log.e(TAG, "加载购物车失败", error)
                    Toast.makeText(
                        this@CartActivity,
                        "加载购物车失败: ${error.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                    // showEmptyState also clears cartItems, so no stale rows from an earlier load
                    // stay behind.
                    showEmptyState()
                }
            } catch (e: Exception) {
                Log.e(TAG, "加载购物车异常", e)
                Toast.makeText(
                    this@CartActivity,
                    "加载购物车异常: ${e.message}",
                    Toast.LENGTH_SHORT
                ).show()
                showEmptyState()
            } finally {
                // Runs after success, failure and exception alike, so the spinner never stays on.
                loadingProgress.visibility = View.GONE
            }
        }
    }

    /**
     * The quantity is not applied locally first: cartItems keeps the old item until the server
     * returns the updated one, which then replaces it by id.
     */
    private fun updateCartItemQuantity(cartItem: CartItem, newQuantity: Int) {
        lifecycleScope.launch {
            try {
                Log.d(TAG, "更新商品数量: itemId=${cartItem.id}, quantity=$newQuantity")
                val result = shopRepository.updateCartItem(cartItem.id, newQuantity)
                
                result.onSuccess { updatedCartItem ->
                    Log.d(TAG, "更新商品数量成功: ${updatedCartItem.productName}, 新数量=$newQuantity")
                    // 更新本地购物车数据
                    val index = cartItems.indexOfFirst { it.id == cartItem.id }
                    if (index != -1) {
                        cartItems[index] = updatedCartItem
                        cartAdapter.notifyItemChanged(index)

                        // 重新计算总价
                        recalculateSummary()
                    }
                }.onFailure { error ->
                    Log.e(TAG, "更新商品数量失败", error)
                    Toast.makeText(
                        this@CartActivity,
                        "更新失败: ${error.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                    
                    // 恢复原数量
                    cartAdapter.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                Log.e(TAG, "更新商品数量异常", e)
                Toast.makeText(
                    this@CartActivity,
                    "更新异常: ${e.message}",
                    Toast.LENGTH_SHORT
                ).show()
                cartAdapter.notifyDataSetChanged()
            }
        }
    }
    
    /**
     * 重新计算总价
     */
    fun recalculateSummary() {
        var subtotal = 0.0
        cartItems.forEach { item ->
            subtotal += item.price * item.quantity
        }

        // 使用保持的固定金额税费，而不是百分比计算
        val total = subtotal + currentTax

        Log.d(TAG, "重新计算总价: subtotal=$subtotal, tax=$currentTax (固定金额), total=$total")

        // String.format without a locale uses the device default, so the decimal separator can be
        // a comma, while "$" is a literal prefix.
        subtotalText.text = String.format("$%.2f", subtotal)
        taxText.text = String.format("$%.2f", currentTax)
        totalText.text = String.format("$%.2f", total)
    }

    /**
     * Nothing is sent until the user confirms, and the row leaves cartItems only after the server
     * reports success.
     */
    private fun removeCartItem(cartItem: CartItem) {
        ConfirmDialogFragment.newInstance(
            title = "删除商品",
            message = "确定要从购物车中删除 ${cartItem.productName} 吗？",
            positiveButtonText = "删除",
            negativeButtonText = "取消"
        )
        .setOnPositiveClickListener {
            lifecycleScope.launch {
                try {
                    Log.d(TAG, "删除商品: itemId=${cartItem.id}")
                    val result = shopRepository.removeCartItem(cartItem.id)
                    
                    result.onSuccess {
                        Log.d(TAG, "删除商品成功")
                        Toast.makeText(
                            this@CartActivity,
                            "已删除",
                            Toast.LENGTH_SHORT
                        ).show()

                        // 从列表中移除
                        val index = cartItems.indexOfFirst { it.id == cartItem.id }
                        if (index != -1) {
                            cartItems.removeAt(index)
                            cartAdapter.notifyItemRemoved(index)

                            // Removing the last item switches to the empty view, so the screen
                            // shows no totals rather than "$0.00".
                            if (cartItems.isEmpty()) {
                                showEmptyState()
                            } else {
                                // 重新计算总价
                                recalculateSummary()
                            }
                        }
                    }.onFailure { error ->
                        Log.e(TAG, "删除商品失败", error)
                        Toast.makeText(
                            this@CartActivity,
                            "删除失败: ${error.message}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "删除商品异常", e)
                    Toast.makeText(
                        this@CartActivity,
                        "删除异常: ${e.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        .show(supportFragmentManager, "remove_item_dialog")
    }

    private fun showClearCartConfirmDialog() {
        ConfirmDialogFragment.newInstance(
            title = "清空购物车",
            message = "确定要清空购物车吗？这将删除所有商品。",
            positiveButtonText = "清空",
            negativeButtonText = "取消"
        )
        .setOnPositiveClickListener {
            clearCart()
        }
        .show(supportFragmentManager, "clear_cart_dialog")
    }

    /**
     * On success the list is emptied locally through showEmptyState, with no reload from the
     * server; on failure cartItems and the views stay as they were.
     */
    private fun clearCart() {
        lifecycleScope.launch {
            try {
                Log.d(TAG, "清空购物车")
                val result = shopRepository.clearCart()
                
                result.onSuccess {
                    Log.d(TAG, "清空购物车成功")
                    Toast.makeText(
                        this@CartActivity,
                        "购物车已清空",
                        Toast.LENGTH_SHORT
                    ).show()
                    showEmptyState()
                }.onFailure { error ->
                    Log.e(TAG, "清空购物车失败", error)
                    Toast.makeText(
                        this@CartActivity,
                        "清空失败: ${error.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                Log.e(TAG, "清空购物车异常", e)
                Toast.makeText(
                    this@CartActivity,
                    "清空异常: ${e.message}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Only this method and showEmptyState decide which of the list, checkout bar, empty view and
     * clear button are visible after a load.
     */
    private fun updateUI(cart: Cart) {
        if (cart.items.isEmpty()) {
            showEmptyState()
        } else {
            // 更新列表
            cartItems.clear()
            cartItems.addAll(cart.items)
            cartAdapter.notifyDataSetChanged()

            // 打印调试信息
            Log.d(TAG, "购物车数据: ${cart.items.size}个商品")
            Log.d(TAG, "API返回的价格 - subtotal: ${cart.summary.subtotal}, tax: ${cart.summary.tax}, total: ${cart.summary.total}")

            // 检查API返回的总价是否为0，如果是则使用本地计算
            if (cart.summary.total > 0) {
                // 使用API返回的价格
                subtotalText.text = String.format("$%.2f", cart.summary.subtotal)
                taxText.text = String.format("$%.2f", cart.summary.tax)
                totalText.text = String.format("$%.2f", cart.summary.total)
            } else {
                // API返回的总价为0，重新计算本地价格
                Log.w(TAG, "API返回的总价为0，使用本地计算")
                recalculateSummary()
            }

            // 显示UI
            cartRecyclerView.visibility = View.VISIBLE
            checkoutContainer.visibility = View.VISIBLE
            emptyState.visibility = View.GONE
            // The clear button is shown only while items exist; showEmptyState hides it again.
            clearCartButton.visibility = View.VISIBLE
        }
    }

    /**
     * Public; it resets cartItems but leaves cart and currentTax as they were, so a later
     * recalculateSummary would show a zero subtotal plus the old tax.
     */
    fun showEmptyState() {
        cartRecyclerView.visibility = View.GONE
        checkoutContainer.visibility = View.GONE
        emptyState.visibility = View.VISIBLE
        clearCartButton.visibility = View.GONE

        cartItems.clear()
        cartAdapter.notifyDataSetChanged()
    }

    private fun proceedToCheckout() {
        // TODO: 实现结算功能
        Toast.makeText(this, "结算功能待实现", Toast.LENGTH_SHORT).show()
    }
}
