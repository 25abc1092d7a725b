package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * Reply to login and register; data is present only on success.
 */
data class LoginResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: LoginData? = null
)

data class LoginData(
    @SerializedName("user") val user: User,
    @SerializedName("accessToken") val accessToken: String
)
