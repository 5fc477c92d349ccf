/*
 * Gson model for one country entry: name, iso code and its address fields.
 */
package com.nordevio.contactmodule.domain.model.countries

import com.google.gson.annotations.SerializedName

/**
 * fields starts as an empty Fields rather than null, but it stays nullable and writable.
 */
data class FlexCodeModel(


        @SerializedName("name") var name: String? = null,
        @SerializedName("iso") var iso: String? = null,
        @SerializedName("fields") var fields: Fields? = Fields()

)
