/*
 * Serializable holder for video-meeting details; both properties carry @JsonIgnore, so Jackson
 * leaves them out of JSON reading and writing.
 */
package com.braledor.library.jdo

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class Location(
        @JsonProperty("videoMeeting") @JsonIgnore var videoMeeting: String? = "" ,
        @JsonProperty("videoType") @JsonIgnore var videoType : List<VideoType>? = null
)
: Serializable
