package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * Product list entry; country holds English country names separated by ";".
 */
data class Product(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("price") val price: Double,
    @SerializedName("country") val country: String,
    @SerializedName("continents") val continents: List<String>,
    @SerializedName("specifications") val specifications: ProductSpecifications? = null
)
