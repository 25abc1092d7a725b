/*
 * Request body naming a payment session; orderId is optional and defaults to null.
 */
package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

data class HandlePaymentSuccessRequest(
    @SerializedName("sessionId")
    val sessionId: String,
    @SerializedName("orderId")
    val orderId: String? = null
)
