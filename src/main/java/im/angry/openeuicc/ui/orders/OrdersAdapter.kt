package im.angry.openeuicc.ui.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import im.angry.openeuicc.common.R
import im.angry.openeuicc.data.models.Order
import im.angry.openeuicc.data.models.OrderStatus
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

// 订单列表适配器
class OrdersAdapter(
    private val orders: List<Order>,
    private val onClick: (Order) -> Unit
) : RecyclerView.Adapter<OrdersAdapter.OrderViewHolder>() {

    class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val orderNo: TextView = view.findViewById(R.id.order_no)
        val orderStatus: TextView = view.findViewById(R.id.order_status)
        val orderTime: TextView = view.findViewById(R.id.order_time)
        val orderTotal: TextView = view.findViewById(R.id.order_total)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_order, parent, false)
        return OrderViewHolder(view)
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        val order = orders[position]
        holder.orderNo.text = "订单号: ${order.orderNo}"
        // Same status text and colour as the order detail screen.
        holder.orderStatus.text = getStatusText(order.status)
        holder.orderStatus.setTextColor(holder.itemView.context.getColor(getStatusColor(order.status)))
        holder.orderTime.text = "下单时间: ${formatDateTime(order.createdAt)}"
        holder.orderTotal.text = String.format("$%.2f", order.totalAmount)

        holder.itemView.setOnClickListener {
            onClick(order)
        }
    }

    override fun getItemCount() = orders.size

    private fun getStatusText(status: OrderStatus): String {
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

    private fun getStatusColor(status: OrderStatus): Int {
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
     * UTC timestamps with three millisecond digits are shown in the device's zone; anything else
     * is shown as sent.
     */
    private fun formatDateTime(dateTimeString: String): String {
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            inputFormat.timeZone = TimeZone.getTimeZone("UTC")
            val date = inputFormat.parse(dateTimeString) ?: return dateTimeString
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date)
        } catch (e: Exception) {
            dateTimeString
        }
    }
}
