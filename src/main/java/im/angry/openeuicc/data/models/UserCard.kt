package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * A card saved by the user; at most one is the default.
 */
data class UserCard(
    @SerializedName("id") val id: Int,
    @SerializedName("cardName") val cardName: String,
    @SerializedName("cardUid") val cardUid: String,
    @SerializedName("isDefault") val isDefault: Boolean
)
