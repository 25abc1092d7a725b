package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

// Products response
data class ProductsResponse(
    @SerializedName("data") val products: List<Product>,
    @SerializedName("pagination") val pagination: Pagination
)
