/*
 * Payment request body, mapped by Gson to the JSON keys named in its annotations.
 */
package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every field except returnUrl must be given; returnUrl defaults to null.
 */
data class CreatePaymentRequest(
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("currency")
    val currency: String,
    @SerializedName("paymentMethod")
    val paymentMethod: String,
    @SerializedName("returnUrl")
    val returnUrl: String? = null
)
