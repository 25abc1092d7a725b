package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

// Product detail model
data class ProductDetail(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("sku") val sku: String,
    @SerializedName("description") val description: String,
    @SerializedName("websiteDescription") val websiteDescription: String,
    @SerializedName("images") val images: List<String>,
    @SerializedName("country") val country: String,
    @SerializedName("countryCode") val countryCode: String,
    @SerializedName("requiredUID") val requiredUID: Boolean,
    @SerializedName("requiredAddress") val requiredAddress: Boolean,
    @SerializedName("continents") val continents: List<String>,
    @SerializedName("variants") val variants: List<ProductVariant>,
    @SerializedName("specifications") val specifications: ProductSpecifications
)
