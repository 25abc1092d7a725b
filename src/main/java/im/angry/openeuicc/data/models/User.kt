package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * Signed-in user; memberSince is ISO-8601 UTC text (yyyy-MM-dd'T'HH:mm:ss.SSS'Z').
 */
data class User(
    @SerializedName("name") val name: String,
    @SerializedName("email") val email: String,
    @SerializedName("isOffline") val isOffline: Boolean = false,
    @SerializedName("walletBalance") val walletBalance: Double? = null,
    @SerializedName("points") val points: Int? = null,
    @SerializedName("memberSince") val memberSince: String? = null
) {
    companion object {
        /**
         * The local guest used by offline mode; it never comes from the server.
         */
        fun createOfflineUser() = User(name = "游客", email = "", isOffline = true)
    }
}
