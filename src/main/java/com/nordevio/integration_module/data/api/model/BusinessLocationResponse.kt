/*
 * Gson models for a business location and its storefront address, with toString formatting the
 * address as one line.
 */
package com.nordevio.integration_module.data.api.model

import com.google.gson.annotations.SerializedName

private const val ADDRESS_SEPARATOR = ", "

/**
 * The JSON field name is stored as id.
 */
internal data class BusinessLocationResponse(
    @SerializedName("name") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("storefrontAddress") val address: Address?
) {

    data class Address(
        @SerializedName("addressLines") val addressLines: List<String>?,
        @SerializedName("administrativeArea") val administrativeArea: String?,
        @SerializedName("locality") val locality: String?,
        @SerializedName("postalCode") val postalCode: String?,
        @SerializedName("regionCode") val regionCode: String?
    ) {


        /**
         * Example: lines [1 Main St, Apt 2], Springfield, IL, 62701, US gives "1 Main St, Apt 2,
         * Springfield, IL 62701, US". The state gets a space, not a comma, before the postcode.
         * Without a region code, the trailing ", " is stripped.
         */
        override fun toString(): String {
            val stringBuilder = StringBuilder()
            stringBuilder.appendWithSeparator(addressLines?.joinToString(separator = ADDRESS_SEPARATOR))
            stringBuilder.appendWithSeparator(locality)
            stringBuilder.appendWithSeparator(administrativeArea, " ")
            stringBuilder.appendWithSeparator(postalCode)
            regionCode?.let(stringBuilder::append)
            return if (regionCode == null) stringBuilder.removeSuffix(ADDRESS_SEPARATOR).toString() else stringBuilder.toString()
        }

        /**
         * Null or blank parts are skipped along with their separator, so an empty addressLines
         * list adds nothing.
         */
        private fun StringBuilder.appendWithSeparator(text: String?, separator: String = ADDRESS_SEPARATOR) {
            if (!text.isNullOrBlank()) {
                append(text)
                append(separator)
            }
        }
    }
}
