package im.angry.openeuicc.data.models

import com.google.gson.annotations.SerializedName

/**
 * Page info of a list reply; page starts at 1.
 */
data class Pagination(
    @SerializedName("page") val page: Int,
    @SerializedName("limit") val limit: Int,
    @SerializedName("total") val total: Int,
    @SerializedName("totalPages") val totalPages: Int
)
