/*
 * Describes one video as three optional strings, and is Serializable, so instances can go through
 * Java serialization.
 */
package com.braledor.library.jdo

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Unknown JSON keys are skipped, and each property defaults to an empty string but may also be
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class VideoType(
    @field:JsonIgnore @JsonProperty("link") var link: String? = "",
    @field:JsonIgnore @JsonProperty("referrerType") var referrerType: String? = "",
    @field:JsonIgnore @JsonProperty("type") var type: String? = ""
) : Serializable
