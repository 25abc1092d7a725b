/*
 * Gson maps the cart reply's JSON keys onto these classes through their SerializedName names.
 */
package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * The user's cart with the server's totals.
 */
data class Cart(
    @SerializedName("items") val items: List<CartItem>,
    @SerializedName("summary") val summary: CartSummary
)

/**
 * The cart's totals as the server sends them; amounts are Doubles.
 */
data class CartSummary(
    @SerializedName("subtotal") val subtotal: Double,
    @SerializedName("tax") val tax: Double,
    @SerializedName("total") val total: Double,
    @SerializedName("itemCount") val itemCount: Int
)
