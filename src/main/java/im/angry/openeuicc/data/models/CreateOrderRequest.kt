package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * Order creation request model
 */
data class CreateOrderRequest(
    @SerializedName("items")
    val items: List<CreateOrderItem>,
    @SerializedName("paymentMethod")
    val paymentMethod: String? = null,
    @SerializedName("promoCode")
    val promoCode: String? = null,
    @SerializedName("notes")
    val notes: String? = null
)
