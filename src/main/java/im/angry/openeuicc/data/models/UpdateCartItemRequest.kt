package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * New quantity of a cart item.
 */
data class UpdateCartItemRequest(
    @SerializedName("quantity") val quantity: Int
)
