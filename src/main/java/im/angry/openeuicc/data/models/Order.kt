/*
 * Gson models for one order and its lines, mapped by the SerializedName keys. status is read into
 * the OrderStatus enum, and Gson gives null for a status name the enum lacks.
 */
package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * An order; createdAt is ISO-8601 UTC text (yyyy-MM-dd'T'HH:mm:ss.SSS'Z').
 */
data class Order(
    @SerializedName("id") val id: String,
    @SerializedName("orderNo") val orderNo: String,
    @SerializedName("status") val status: OrderStatus,
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("items") val items: List<OrderItem>,
    @SerializedName("totalAmount") val totalAmount: Double
)

/**
 * One line of an order, as nested under its items list.
 */
data class OrderItem(
    @SerializedName("productName") val productName: String,
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("price") val price: Double
)
