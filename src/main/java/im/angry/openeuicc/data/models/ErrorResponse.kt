package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * Error response model
 */
data class ErrorResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("error")
    val error: String,
    @SerializedName("code")
    val code: String? = null
)
