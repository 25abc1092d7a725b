/*
 * Shows the details of one order. onCreate reads the order id from the intent, builds an
 * OrderRepository from ApiClient and binds the views. It then starts a coroutine that fetches the
 * order. On success the result fills the status, number, time, item rows and total, and the scroll
 * view replaces the spinner; on a failed result or an exception a toast is shown and the screen
 * closes. The companion helpers map an OrderStatus to a label and a color resource and reformat a
 * UTC timestamp, and they need no activity instance.
 */
package im.angry.openeuicc.ui.orders

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import im.angry.openeuicc.common.R
import im.angry.openeuicc.data.models.Order
import im.angry.openeuicc.data.models.OrderStatus
import im.angry.openeuicc.data.network.ApiClient
import im.angry.openeuicc.data.repository.OrderRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * 订单详情界面
 */
class OrderDetailActivity : AppCompatActivity() {

    private lateinit var backButton: ImageView
    private lateinit var scrollView: NestedScrollView
    private lateinit var orderStatus: TextView
    private lateinit var orderNo: TextView
    private lateinit var orderTime: TextView
    private lateinit var itemsContainer: LinearLayout
    private lateinit var subtotalText: TextView
    private lateinit var totalText: TextView
    private lateinit var loadingProgress: ProgressBar

    private lateinit var orderRepository: OrderRepository
    /**
     * Stays empty only until onCreate reads the extra; an empty id finishes the activity, so the
     * loading code never runs with one.
     */
    private var orderId: String = ""
    /**
     * Assigned only in the success branch of loadOrderDetail, so it stays null while the load is
     * pending or after it fails.
     */
    private var order: Order? = null

    companion object {
        const val EXTRA_ORDER_ID = "order_id"
        private const val TAG = "OrderDetailActivity"

        // Also used by the orders list (OrdersAdapter).
        fun getStatusText(status: OrderStatus): String {
            // The when has no else branch, so adding an OrderStatus constant stops compilation
            // until it is mapped here and in getStatusColor.
            return when (status) {
                OrderStatus.PENDING -> "待支付"
                OrderStatus.PAID -> "已支付"
                OrderStatus.SHIPPED -> "已发货"
                OrderStatus.DELIVERED -> "已送达"
                OrderStatus.COMPLETED -> "已完成"
                OrderStatus.CANCELLED -> "已取消"
                OrderStatus.REFUNDED -> "已退款"
                OrderStatus.PAYMENT_SUCCEEDED_ORDER_FAILED -> "支付成功订单失败"
            }
        }

        /**
         * Returns a color resource id, not a resolved color, so callers must pass it through
         * getColor, as displayOrderDetail does.
         */
        fun getStatusColor(status: OrderStatus): Int {
            return when (status) {
                OrderStatus.PENDING -> R.color.status_warning
                OrderStatus.PAID -> R.color.brand_primary
                OrderStatus.SHIPPED -> R.color.brand_primary
                OrderStatus.DELIVERED -> R.color.status_success
                OrderStatus.COMPLETED -> R.color.status_success
                OrderStatus.CANCELLED -> R.color.text_secondary
                OrderStatus.REFUNDED -> R.color.status_error
                OrderStatus.PAYMENT_SUCCEEDED_ORDER_FAILED -> R.color.status_error
            }
        }

        /**
         * Parses timestamps with milliseconds and a literal trailing Z as UTC and prints them in
         * the device's default time zone without milliseconds, so 08:00:00.000Z shows as 16:00:00
         * on a UTC+8 device. A string without milliseconds does not match the pattern and is
         * returned unchanged.
         */
        fun formatDateTime(dateTimeString: String): String {
            return try {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                inputFormat.timeZone = TimeZone.getTimeZone("UTC")
                val date = inputFormat.parse(dateTimeString)
                // The elvis return exits formatDateTime itself, giving back the raw string when
                // parse yields null.
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date ?: return dateTimeString)
            } catch (e: Exception) {
                dateTimeString
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)

        setupStatusBar()

        // 获取订单ID
        orderId = intent.getStringExtra(EXTRA_ORDER_ID) ?: ""
        // The return is needed so that the repository, the views and the load are never touched
        // after finish() for a missing or empty id.
        if (orderId.isEmpty()) {
            Toast.makeText(this, "订单ID缺失", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // initViews must come before loadOrderDetail, which reads the lateinit loadingProgress and
        // scrollView at once.
        initRepository()
        initViews()
        setupListeners()
        loadOrderDetail()
    }

    private fun setupStatusBar() {
        window?.apply {
            statusBarColor = ContextCompat.getColor(this@OrderDetailActivity, R.color.card_background)

            // From API 30 the insets controller sets dark status bar icons; older versions use the
            // systemUiVisibility flag instead.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                insetsController?.setSystemBarsAppearance(
                    android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            } else {
                // The assignment replaces every other systemUiVisibility flag on the decor view
                // with this single one.
                decorView.systemUiVisibility = android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    private fun initRepository() {
        val apiService = ApiClient.getApiService(this)
        orderRepository = OrderRepository(apiService)
    }

    private fun initViews() {
        backButton = findViewById(R.id.back_button)
        scrollView = findViewById(R.id.scroll_view)
        orderStatus = findViewById(R.id.order_status)
        orderNo = findViewById(R.id.order_no)
        orderTime = findViewById(R.id.order_time)
        itemsContainer = findViewById(R.id.items_container)
        subtotalText = findViewById(R.id.subtotal_text)
        totalText = findViewById(R.id.total_text)
        loadingProgress = findViewById(R.id.loading_progress)

        scrollView.visibility = android.view.View.GONE // 初始隐藏，加载完成后显示
    }

    private fun setupListeners() {
        backButton.setOnClickListener {
            finish()
        }
    }

    private fun loadOrderDetail() {
        loadingProgress.visibility = android.view.View.VISIBLE
        scrollView.visibility = android.view.View.GONE

        // lifecycleScope cancels this job when the activity is destroyed, and its body runs on the
        // main thread, so views can be updated directly.
        lifecycleScope.launch {
            try {
                Log.d(TAG, "加载订单详情: orderId=$orderId")
                // Errors can arrive two ways: as a failed Result handled by onFailure, or as a
                // thrown exception that reaches the catch below.
                val result = orderRepository.getOrderDetail(orderId)
                result.onSuccess { loadedOrder ->
                    Log.d(TAG, "加载订单详情成功: ${loadedOrder.orderNo}")
                    order = loadedOrder
                    displayOrderDetail(loadedOrder)
                    loadingProgress.visibility = android.view.View.GONE
                    scrollView.visibility = android.view.View.VISIBLE
                }
                result.onFailure { error ->
                    Log.e(TAG, "加载订单详情失败", error)
                    Toast.makeText(this@OrderDetailActivity, "加载失败: ${error.message}", Toast.LENGTH_SHORT).show()
                    loadingProgress.visibility = android.view.View.GONE
                    // A failed load closes the screen instead of leaving an empty layout behind
                    // the hidden scroll view.
                    finish()
                }
            } catch (e: Exception) {
                // Leaving the screen cancels this load; that is no load error.
                if (e is CancellationException) throw e
                Log.e(TAG, "加载订单详情异常", e)
                Toast.makeText(this@OrderDetailActivity, "加载异常: ${e.message}", Toast.LENGTH_SHORT).show()
                loadingProgress.visibility = android.view.View.GONE
                finish()
            }
        }
    }

    private fun displayOrderDetail(order: Order) {
        // 状态
        orderStatus.text = getStatusText(order.status)
        orderStatus.setTextColor(getColor(getStatusColor(order.status)))

        // 订单号
        orderNo.text = "订单号: ${order.orderNo}"

        // 下单时间
        orderTime.text = "下单时间: ${formatDateTime(order.createdAt)}"

        // 商品列表
        itemsContainer.removeAllViews()
        // The container is cleared first, so a repeated call replaces the item rows rather than
        // appending duplicates. Each row is inflated with attachToRoot false and then added
        // explicitly.
        order.items.forEach { item ->
            val itemView = LayoutInflater.from(this).inflate(R.layout.item_order_product, itemsContainer, false)

            itemView.findViewById<TextView>(R.id.product_name).text = item.productName
            itemView.findViewById<TextView>(R.id.product_quantity).text = "x${item.quantity}"
            // The price is formatted in the default locale with two decimals, so a price of 12.5
            // shows as "$12.50", or as "$12,50" in a locale that uses a decimal comma.
            itemView.findViewById<TextView>(R.id.product_price).text = String.format("$%.2f", item.price)

            itemsContainer.addView(itemView)
        }

        // 价格汇总
        subtotalText.text = String.format("$%.2f", order.totalAmount)
        totalText.text = String.format("$%.2f", order.totalAmount)
    }
}
