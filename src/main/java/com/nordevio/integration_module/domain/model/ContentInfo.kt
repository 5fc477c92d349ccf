/*
 * Card content read by Gson: a button-info map, card title, instruction and long_description rows,
 * and popup image URL; any field missing from the JSON stays null.
 */
package com.nordevio.integration_module.domain.model

import com.google.gson.annotations.SerializedName

data class ContentInfo(
    @SerializedName("buttonInfo")
    val buttonInfo: Map<String, String>? = null,

    @SerializedName("cardTitle")
    val cardTitle: String? = null,

    @SerializedName("instruction")
    val instruction: ContentDescription? = null,

    @SerializedName("long_description")
    val description: ContentDescription? = null,

    @SerializedName("popUpImageUrl")
    val imageUrl: String? = null
)
