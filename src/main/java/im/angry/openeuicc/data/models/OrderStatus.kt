package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * Order states; the name is also the orders list's status filter.
 */
enum class OrderStatus {
    @SerializedName("PENDING") PENDING,
    @SerializedName("PAID") PAID,
    @SerializedName("SHIPPED") SHIPPED,
    @SerializedName("DELIVERED") DELIVERED,
    @SerializedName("COMPLETED") COMPLETED,
    @SerializedName("CANCELLED") CANCELLED,
    @SerializedName("REFUNDED") REFUNDED,
    @SerializedName("PAYMENT_SUCCEEDED_ORDER_FAILED") PAYMENT_SUCCEEDED_ORDER_FAILED
}
