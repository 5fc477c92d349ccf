/*
 * Models the payload of a socket message as Gson reads it from JSON. Every field has a default, so
 * a missing key leaves null, or false for isMFAEnabled. Nested SyncData and its UpdateType sit
 * inside it, and OldData holds an event's earlier values.
 */
package com.nordevio.web_socket.api.model

import com.google.gson.annotations.SerializedName

data class Data(
    val accountId: String? = null,
    val socketId: String? = null,
    val actionType: String? = null,
    val admins: List<String>? = null,
    val broadcast: Boolean? = null,
    val data: HashMap<String, Any>? = null,
    val members: List<String>? = null,
    val oldData: OldData? = null,
    val type: String? = null,
    val adminId: String? = null,
    @SerializedName("syncDataNew")
    val syncData: SyncData? = null,
    @SerializedName("syncData")
    val syncDataJson: String? = null,
    @SerializedName("mfa-enable")
    val isMFAEnabled: Boolean = false,
    val errorMessage: String? = null
) {
    /**
     * Filled from the JSON key syncDataNew, while the key syncData is kept as a raw string in
     * syncDataJson.
     */
    data class SyncData(
        @SerializedName("parentWorkFlowId")
        val workflowId: String? = null,
        @SerializedName("updateType")
        val updateType: UpdateType? = null,
        @SerializedName("status")
        val status: Boolean? = null,
        @SerializedName("appName")
        val appName: String? = null
    ) {
        enum class UpdateType {
            @SerializedName("OAUTH_DENIED")
            OAUTH_DENIED,

            @SerializedName("OAUTH_COMPLETED")
            OAUTH_COMPLETED,

            /**
             * These two JSON values are lowercase, unlike the OAuth ones, so each constant names
             * its exact string.
             */
            @SerializedName("activated")
            ACTIVATED,

            @SerializedName("deactivated")
            DEACTIVATED
        }
    }
}
