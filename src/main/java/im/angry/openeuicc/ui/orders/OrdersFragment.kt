/*
 * Shows the user's orders in a list filtered by status tabs, fetching them through OrderRepository
 * and opening OrderDetailActivity when an order is tapped. onViewCreated sets things up in a fixed
 * order: repository, view lookups, tabs, then the list. After that it either shows a login prompt
 * in offline mode or starts a load, and onResume loads again whenever the app is not offline. Each
 * load hides the list and empty state behind the spinner, then refills the shared orders list the
 * adapter was built with. Results for a status that is no longer selected are dropped.
 */
package im.angry.openeuicc.ui.orders

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import im.angry.openeuicc.common.R
import im.angry.openeuicc.data.UserStore
import im.angry.openeuicc.data.models.Order
import im.angry.openeuicc.data.models.OrderStatus
import im.angry.openeuicc.data.network.ApiClient
import im.angry.openeuicc.data.repository.OrderRepository
import kotlinx.coroutines.launch

class OrdersFragment : Fragment() {

    companion object {
        private const val TAG = "OrdersFragment"

        fun newInstance(): OrdersFragment {
            return OrdersFragment()
        }
    }

    private lateinit var statusTabLayout: TabLayout
    private lateinit var ordersRecyclerView: RecyclerView
    private lateinit var loadingProgress: ProgressBar
    private lateinit var emptyState: LinearLayout

    private lateinit var ordersAdapter: OrdersAdapter
    private lateinit var orderRepository: OrderRepository

    /**
     * The adapter is constructed with this same list object, and loadOrders clears and refills it
     * in place rather than reassigning it, so the adapter keeps seeing the current data.
     */
    private val orders = mutableListOf<Order>()
    /**
     * Null stands for all statuses; otherwise the enum's name is sent as the status filter.
     */
    private var currentStatus: OrderStatus? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_orders, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化仓库
        initRepository()

        // 初始化视图
        initViews(view)

        // 设置TabLayout
        setupTabs()

        // 设置RecyclerView
        setupRecyclerView()

        // 检查登录状态
        if (UserStore.checkIsOfflineMode()) {
            // Offline mode makes no request at all; only the empty state and a toast are shown.
            showLoginRequired()
        } else {
            loadOrders()
        }
    }

    override fun onResume() {
        super.onResume()
        // 每次页面可见时重新加载订单
        if (!UserStore.checkIsOfflineMode()) {
            // Runs on every resume, including the first one right after onViewCreated, so the list
            // is refreshed after returning from the detail screen.
            loadOrders()
        }
    }

    private fun initRepository() {
        val apiService = ApiClient.getApiService(requireContext())
        orderRepository = OrderRepository(apiService)
    }

    private fun initViews(view: View) {
        statusTabLayout = view.findViewById(R.id.status_tab_layout)
        ordersRecyclerView = view.findViewById(R.id.orders_recyclerview)
        loadingProgress = view.findViewById(R.id.loading_progress)
        emptyState = view.findViewById(R.id.empty_state)
    }

    private fun setupTabs() {
        // 添加Tab
        statusTabLayout.addTab(statusTabLayout.newTab().setText(R.string.order_status_all))
        statusTabLayout.addTab(statusTabLayout.newTab().setText(R.string.order_status_pending))
        statusTabLayout.addTab(statusTabLayout.newTab().setText(R.string.order_status_paid))
        statusTabLayout.addTab(statusTabLayout.newTab().setText(R.string.order_status_completed))
        statusTabLayout.addTab(statusTabLayout.newTab().setText(R.string.order_status_cancelled))

        // Tab切换监听
        statusTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Positions follow the order of the addTab calls above, so both must change
                // together. For example, tab 2 gives PAID, and "PAID" is passed to getOrders.
                // Unknown positions fall back to all.
                currentStatus = when (tab?.position) {
                    0 -> null // 全部
                    1 -> OrderStatus.PENDING
                    2 -> OrderStatus.PAID
                    3 -> OrderStatus.COMPLETED
                    4 -> OrderStatus.CANCELLED
                    else -> null
                }
                loadOrders()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun setupRecyclerView() {
        // Only the order's id is handed to the detail screen, which must look the order up itself.
        ordersAdapter = OrdersAdapter(orders) { order ->
            // 点击订单，进入详情页
            val intent = Intent(requireContext(), OrderDetailActivity::class.java)
            intent.putExtra(OrderDetailActivity.EXTRA_ORDER_ID, order.id)
            startActivity(intent)
        }

        ordersRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        ordersRecyclerView.adapter = ordersAdapter
    }

    private fun loadOrders() {
        // 显示加载动画
        loadingProgress.visibility = View.VISIBLE
        ordersRecyclerView.visibility = View.GONE
        emptyState.visibility = View.GONE

        // The view lifecycle scope cancels this coroutine when the view is destroyed, so the view
        // fields are not touched after onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            // The filter is captured before the request so it can be compared with currentStatus
            // afterwards.
            val status = currentStatus
            try {
                Log.d(TAG, "加载订单列表: status=$status")
                // Passes the status name, or null for all, with the fixed arguments 1 and 50;
                // there is no further paging.
                val result = orderRepository.getOrders(
                    status?.name,
                    1,
                    50
                )
                // A tab chosen while this request ran has started its own load; only that one is shown.
                if (status != currentStatus) return@launch

                result.onSuccess { response ->
                    Log.d(TAG, "加载订单成功: ${response.orders.size}个订单")
                    orders.clear()
                    orders.addAll(response.orders)
                    // The whole list was replaced, so the adapter is told to rebind everything.
                    ordersAdapter.notifyDataSetChanged()

                    loadingProgress.visibility = View.GONE

                    if (orders.isEmpty()) {
                        emptyState.visibility = View.VISIBLE
                        ordersRecyclerView.visibility = View.GONE
                    } else {
                        emptyState.visibility = View.GONE
                        ordersRecyclerView.visibility = View.VISIBLE
                    }
                }.onFailure { error ->
                    Log.e(TAG, "加载订单失败", error)
                    // requireContext throws once the fragment is detached, so the toast is skipped
                    // in that case.
                    if (isAdded && context != null) {
                        Toast.makeText(
                            requireContext(),
                            "加载失败: ${error.message}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    
                    // The old orders stay in the list, but the list was hidden when loading
                    // started, so only the empty state is visible.
                    loadingProgress.visibility = View.GONE
                    emptyState.visibility = View.VISIBLE
                }

            } catch (e: Exception) {
                // Catches exceptions thrown from getOrders itself, as opposed to failures it
                // returns inside the Result; the UI ends in the same state as onFailure.
                Log.e(TAG, "加载订单异常", e)
                if (isAdded && context != null) {
                    Toast.makeText(
                        requireContext(),
                        "加载异常: ${e.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                
                loadingProgress.visibility = View.GONE
                emptyState.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Hides all three views except the empty state so that no leftover spinner or list remains
     * behind the prompt.
     */
    private fun showLoginRequired() {
        emptyState.visibility = View.VISIBLE
        ordersRecyclerView.visibility = View.GONE
        loadingProgress.visibility = View.GONE

        Toast.makeText(
            requireContext(),
            "请先登录后查看订单",
            Toast.LENGTH_SHORT
        ).show()
    }
}
