/*
 * Generic response envelope holding a success flag, a message and a data payload of caller-chosen
 * type T.
 */
package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

data class StandardDataResponse<T>(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: T
)
