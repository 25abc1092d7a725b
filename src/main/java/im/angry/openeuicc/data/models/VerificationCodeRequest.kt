package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * type is LOGIN or REGISTRATION.
 */
data class VerificationCodeRequest(
    @SerializedName("email") val email: String,
    @SerializedName("type") val type: String
)
