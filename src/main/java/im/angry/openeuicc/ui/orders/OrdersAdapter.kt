/*
 * Binds a list of orders to rows and passes the tapped order to onClick. The status text, the
 * status colour and the date format come from the OrderDetailActivity helpers, so both screens
 * change together.
 */
package im.angry.openeuicc.ui.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import im.angry.openeuicc.common.R
import im.angry.openeuicc.data.models.Order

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
        holder.orderStatus.text = OrderDetailActivity.getStatusText(order.status)
        // getStatusColor gives a colour resource, which the row's context turns into a colour.
        holder.orderStatus.setTextColor(holder.itemView.context.getColor(OrderDetailActivity.getStatusColor(order.status)))
        holder.orderTime.text = "下单时间: ${OrderDetailActivity.formatDateTime(order.createdAt)}"
        // Two decimals with a dollar sign, so 9.9 shows as "$9.90".
        holder.orderTotal.text = String.format("$%.2f", order.totalAmount)

        holder.itemView.setOnClickListener {
            onClick(order)
        }
    }

    override fun getItemCount() = orders.size
}
