/*
 * Binds a list of Product entries to item_product cards and forwards a tapped product to
 * onProductClick. Each bind fills in the name and raw price and picks a region label. It formats
 * the data size when positive and resets the image to a placeholder, so recycled rows carry
 * nothing over.
 */
package im.angry.openeuicc.ui.shop

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import im.angry.openeuicc.common.R
import im.angry.openeuicc.data.models.Product

// ESIM套餐适配器
class ProductAdapter(
    private val products: List<Product>,
    private val onProductClick: (Product) -> Unit
) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val productImage: ImageView = view.findViewById(R.id.product_image)
        val productName: TextView = view.findViewById(R.id.product_name)
        val productPrice: TextView = view.findViewById(R.id.product_price)
        val productCountry: TextView = view.findViewById(R.id.product_country)
        val productDataSize: TextView = view.findViewById(R.id.product_data_size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_product, parent, false)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = products[position]
        holder.productName.text = product.name
        // The price is shown through toString, with no currency sign or rounding.
        holder.productPrice.text = product.price.toString()
        // The region label falls back in order: country when non-empty, else the continents joined
        // by ", " (for example [Asia, Europe] gives "Asia, Europe"), else the global string
        // resource.
        holder.productCountry.text = when {
            product.country.isNotEmpty() -> product.country
            product.continents.isNotEmpty() -> product.continents.joinToString(", ")
            else -> holder.itemView.context.getString(R.string.global)
        }

        val dataSize = product.specifications?.dataSize
        // A null specifications, a null size, or a size of zero or less hides the row. VISIBLE is
        // set explicitly because a recycled row may have been hidden.
        if (dataSize != null && dataSize > 0) {
            holder.productDataSize.visibility = View.VISIBLE
            // Sizes are treated as MB, and 1024 or more becomes GB with one decimal: 1536 gives
            // "1.5GB", while 512 gives "512MB". String.format uses the default locale, so the
            // separator may be a comma.
            holder.productDataSize.text = if (dataSize >= 1024) {
                String.format("%.1fGB", dataSize / 1024.0)
            } else {
                "${dataSize}MB"
            }
        } else {
            holder.productDataSize.visibility = View.GONE
        }

        // 设置占位图
        holder.productImage.setImageResource(R.drawable.ic_placeholder_shop)

        // The lambda captures the product bound at this time, so the click reports that product.
        holder.itemView.setOnClickListener {
            onProductClick(product)
        }
    }

    override fun getItemCount() = products.size
}
