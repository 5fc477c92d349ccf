/*
 * Gson reads the spaced JSON key "Support Article" into support_article.
 */
package com.nordevio.integration_module.domain.model

import com.google.gson.annotations.SerializedName

data class ButtonInfo(
    @SerializedName("Support Article")
    val support_article: String
)
