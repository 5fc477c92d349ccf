package com.nordevio.contactmodule.domain.model.places

import com.google.gson.annotations.SerializedName

/**
 * The span is substring(offset, offset + length), e.g. offset 2, length 3 covers indices 2 to 4.
 */
data class MatchedSubstring(
    @SerializedName("length")
    val length: Int = 0,
    @SerializedName("offset")
    val offset: Int = 0
)
