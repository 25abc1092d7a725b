/*
 * Wraps a single card id, written by Gson under the key cardId.
 */
package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

data class SetDefaultCardRequest(
    @SerializedName("cardId") val cardId: String
)
