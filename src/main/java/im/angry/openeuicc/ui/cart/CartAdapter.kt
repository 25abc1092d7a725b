/*
 * Binds a list of CartItem to rows and never changes that list itself. The quantity and delete
 * buttons only call the callbacks with the item and the wanted quantity, so the caller must apply
 * the change and give the adapter the new data.
 */
package im.angry.openeuicc.ui.cart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import im.angry.openeuicc.common.R
import im.angry.openeuicc.data.models.CartItem

// 购物车适配器
class CartAdapter(
    private val items: List<CartItem>,
    private val onQuantityChanged: (CartItem, Int) -> Unit,
    private val onRemoveItem: (CartItem) -> Unit
) : RecyclerView.Adapter<CartAdapter.CartViewHolder>() {

    /**
     * Looks up each row view once, so rebinding a recycled row does no further lookups.
     */
    class CartViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val productName: TextView = view.findViewById(R.id.product_name)
        val variantInfo: TextView = view.findViewById(R.id.variant_info)
        val productPrice: TextView = view.findViewById(R.id.product_price)
        val quantityText: TextView = view.findViewById(R.id.quantity_text)
        val decreaseButton: View = view.findViewById(R.id.decrease_button)
        val increaseButton: View = view.findViewById(R.id.increase_button)
        val deleteButton: View = view.findViewById(R.id.delete_button)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cart, parent, false)
        return CartViewHolder(view)
    }

    override fun onBindViewHolder(holder: CartViewHolder, position: Int) {
        val item = items[position]
        holder.productName.text = item.productName

        // The duration is the chosen variant; without one the row is hidden.
        if (item.duration != null) {
            holder.variantInfo.visibility = View.VISIBLE
            holder.variantInfo.text = "${item.duration} 天"
        } else {
            holder.variantInfo.visibility = View.GONE
        }

        // Two decimals with a dollar sign, so 12.5 shows as "$12.50"; String.format uses the
        // default locale, which can change the decimal separator.
        holder.productPrice.text = String.format("$%.2f", item.price)
        holder.quantityText.text = item.quantity.toString()

        // The quantity never goes below 1 here; removing is the delete button's job.
        holder.decreaseButton.isEnabled = item.quantity > 1
        holder.decreaseButton.setOnClickListener {
            // Asks for one less, so 3 becomes 2; the button is disabled at 1.
            onQuantityChanged(item, item.quantity - 1)
        }
        holder.increaseButton.setOnClickListener {
            // No upper limit is enforced here.
            onQuantityChanged(item, item.quantity + 1)
        }
        holder.deleteButton.setOnClickListener {
            // The removal itself is left to the callback.
            onRemoveItem(item)
        }
    }

    override fun getItemCount() = items.size
}
