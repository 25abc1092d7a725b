package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * A payment method; supportedCurrencies holds codes such as "USD", compared case-sensitively.
 */
data class PaymentMethod(
    @SerializedName("code") val code: String,
    @SerializedName("isEnabled") val isEnabled: Boolean,
    @SerializedName("supportedCurrencies") val supportedCurrencies: List<String>
)
