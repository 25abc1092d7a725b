package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * One page of the user's orders.
 */
data class OrdersResponse(
    @SerializedName("orders") val orders: List<Order>,
    @SerializedName("pagination") val pagination: Pagination
)
