/*
 * Holds one entry of ProductDetail.variants as read from JSON by Gson; price is a Double paired
 * with its currency code.
 */
package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

data class ProductVariant(
    @SerializedName("id") val id: Int,
    @SerializedName("variantCode") val variantCode: String,
    @SerializedName("duration") val duration: Int,
    @SerializedName("price") val price: Double,
    @SerializedName("currency") val currency: String
)
