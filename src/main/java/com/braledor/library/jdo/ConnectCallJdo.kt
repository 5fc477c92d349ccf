package com.braledor.library.jdo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * Represents a json response of call status
 *
 * @property videoUrl url of the video call
 * @property key key of the call
 * @property resourceKey key of the provider
 * @property companyKey key of the business
 * @property teleportStatus status of the call
 * @property type type of the call
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ConnectCallJdo(
    @JsonProperty("key") var key: String,
    @JsonProperty("videoUrl") var videoUrl: String,
    @JsonProperty("companyKey") var companyKey: String,
    @JsonProperty("resourceKey") var resourceKey: String,
    @JsonProperty("status") var teleportStatus: String,
    @JsonProperty("type") var type: String,
): Serializable
