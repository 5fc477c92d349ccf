/*
 * Serializable, mutable note record bound from JSON by Jackson, linking a comment to a customer
 * key, with timestamps kept as strings.
 */
package com.braledor.library.jdo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class NotesJDO(
        @JsonProperty("key") var key: String = "",
        @JsonProperty("comments") var comments: String = "",
        @JsonProperty("customerKey") var customerKey: String = "",
        @JsonProperty("createdTime") var createdTime: String = "",
        @JsonProperty("updatedTime") var updatedTime: String = ""
)
: Serializable {
        /**
         * Replaces the data-class toString with single-quoted values and no separator between
         * fields, e.g. key='a'comments='b'.
         */
        override fun toString(): String {
                return "NotesJDO{key='" + key + "'comments='" + comments + "'customerKey='" + customerKey +
                        "'createdTime='" + createdTime + "'updatedTime='" + updatedTime + "'}"
        }
}
