/*
 * Request body for account registration, written by Gson; verificationCode is optional and
 * defaults to null when not supplied.
 */
package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String,
    @SerializedName("name") val name: String,
    @SerializedName("verificationCode") val verificationCode: String? = null
)
