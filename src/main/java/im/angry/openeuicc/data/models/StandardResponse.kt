package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * Envelope without data.
 */
data class StandardResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String
)
