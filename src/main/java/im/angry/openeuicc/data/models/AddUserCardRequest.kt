package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * Saves a new card for the user.
 */
data class AddUserCardRequest(
    @SerializedName("cardName") val cardName: String,
    @SerializedName("cardUid") val cardUid: String
)
