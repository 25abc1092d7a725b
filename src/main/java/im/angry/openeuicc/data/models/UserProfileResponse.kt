package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * Reply to the current user's profile request.
 */
data class UserProfileResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: User? = null
)
