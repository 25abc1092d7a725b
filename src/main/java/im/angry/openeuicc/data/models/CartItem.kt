package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * One cart line; id is the cart item id, price is the unit price and duration the variant's days.
 */
data class CartItem(
    @SerializedName("id") val id: Int,
    @SerializedName("productName") val productName: String,
    @SerializedName("duration") val duration: Int? = null,
    @SerializedName("price") val price: Double,
    @SerializedName("quantity") val quantity: Int
)
