/*
 * Mutable description of an integration entry, bound from JSON by Jackson; since every constructor
 * parameter has a default, keys missing from the payload leave those defaults in place.
 */
package com.braledor.library.jdo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra keys in the payload are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IntegrationJdo (
        @JsonProperty ("name") var name: String = "",
        @JsonProperty ("IconUrl") var IconUrl: Int=123456,
        @JsonProperty ("smallIconUrl") var smallIconUrl:Int=123456,
        @JsonProperty ("isFeatured") var isFeatured: Boolean = false,
        @JsonProperty ("isPremium") var isPremium: Boolean = false,
        @JsonProperty ("listDescription") var listDescription: String="",
        @JsonProperty ("viewDescription") var viewDescription: String = "",
        @JsonProperty ("supportArticle") var supportArticle: String = "",
        @JsonProperty ("canBeActivated") var canBeActivated: Boolean = false,
        @JsonProperty ("itemType") var itemType: String = "",
        @JsonProperty ("isBeta") var isBeta: Boolean=false
)
