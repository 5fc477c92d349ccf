/*
 * Gson request body that sets a user's activation status, stamped with the time of its creation.
 */
package com.nordevio.integration_module.data.api.model

import com.google.gson.annotations.SerializedName

data class SetmoreReviewsActivationRequest(
    @SerializedName("userId")
    val userId: String,
    @SerializedName("activationStatus")
    val activationStatus: Boolean,
    @SerializedName("updatedTime")
    val updatedTime: Long = System.currentTimeMillis()
)
