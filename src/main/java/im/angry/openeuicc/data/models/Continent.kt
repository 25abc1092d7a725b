package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * Continent filter; lists are shown in ascending sort order.
 */
data class Continent(
    @SerializedName("slug") val slug: String,
    @SerializedName("name") val name: String,
    @SerializedName("sort") val sort: Int
)
