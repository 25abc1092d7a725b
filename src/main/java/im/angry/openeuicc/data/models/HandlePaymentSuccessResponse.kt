/*
 * Gson reads a payment-success reply into this type: the payment and order IDs, their status
 * strings, and a flag for whether commission was triggered.
 */
package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

data class HandlePaymentSuccessResponse(
    @SerializedName("paymentId")
    val paymentId: String,
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("paymentStatus")
    val paymentStatus: String,
    @SerializedName("orderStatus")
    val orderStatus: String,
    @SerializedName("commissionTriggered")
    val commissionTriggered: Boolean
)
