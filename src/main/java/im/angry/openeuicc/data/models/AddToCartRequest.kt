package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * Adds a product (and its chosen variant) to the cart.
 */
data class AddToCartRequest(
    @SerializedName("productId") val productId: Int,
    @SerializedName("variantId") val variantId: Int? = null,
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("coverageId") val coverageId: Int? = null,
    @SerializedName("coverageName") val coverageName: String? = null
)
