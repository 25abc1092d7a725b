package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * Renames a card; the card's id travels in the body, as the PATCH path has none.
 */
data class UpdateUserCardRequest(
    @SerializedName("cardId") val cardId: Int,
    @SerializedName("cardName") val cardName: String
)
