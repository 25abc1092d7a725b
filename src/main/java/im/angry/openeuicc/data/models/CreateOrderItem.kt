/*
 * One order line, mapped by Gson to the JSON keys named in its SerializedName annotations.
 */
package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only productId and quantity must be given; every other field defaults to null, which Gson leaves
 * out of the JSON by default.
 */
data class CreateOrderItem(
    @SerializedName("productId")
    val productId: Int,
    @SerializedName("quantity")
    val quantity: Int,
    @SerializedName("variantId")
    val variantId: Int? = null,
    @SerializedName("variantCode")
    val variantCode: String? = null,
    @SerializedName("cardUid")
    val cardUid: String? = null,
    @SerializedName("userCardId")
    val userCardId: Int? = null,
    @SerializedName("userAddressId")
    val userAddressId: Int? = null
)
