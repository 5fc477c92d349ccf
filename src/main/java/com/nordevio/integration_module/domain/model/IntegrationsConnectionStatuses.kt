package com.nordevio.integration_module.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Workflow status information map from the API response.
 */
data class IntegrationsConnectionStatuses(
    @SerializedName("parentWorkFlow")
    val integrationsData: Map<String, WorkflowItem>
) {
    /**
     * Individual workflow item containing status information.
     */
    data class WorkflowItem(
        @SerializedName("deleted")
        val deleted: Boolean,

        @SerializedName("fullyConfigured")
        val fullyConfigured: Boolean,

        @SerializedName("listenerIntegrationId")
        val integrationId: String,

        @SerializedName("live")
        val live: Boolean
    )
}
