package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * Login with either a password or a verification code; a null field is left out of the JSON.
 */
data class LoginRequest(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String? = null,
    @SerializedName("code") val code: String? = null
)
