package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * Country model
 */
data class Country(
    @SerializedName("countryCode")
    val code: String,
    @SerializedName("chinese")
    val name: String,
    @SerializedName("english")
    val englishName: String,
    @SerializedName("continent")
    val continent: String? = null
)
