/*
 * Holds a plan's specifications as read from JSON by Gson; each field is nullable and defaults to
 * null when absent.
 */
package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

data class ProductSpecifications(
    @SerializedName("dataSize") val dataSize: Int? = null,
    @SerializedName("planType") val planType: String? = null,
    @SerializedName("mcc") val mcc: String? = null,
    @SerializedName("productType") val productType: String? = null
)
