package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * A payment of an order; id is the session id that payment success is reported with.
 */
data class Payment(
    @SerializedName("id") val id: String,
    @SerializedName("paymentNo") val paymentNo: String,
    @SerializedName("orderId") val orderId: String,
    @SerializedName("amount") val amount: Double,
    @SerializedName("currency") val currency: String,
    @SerializedName("status") val status: String
)
