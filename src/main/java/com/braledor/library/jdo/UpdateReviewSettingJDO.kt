/*
 * Carries a review-visibility flag together with a ReminderTypesJDO, for both Gson and Jackson.
 */
package com.braledor.library.jdo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName

/**
 * Jackson skips JSON keys not declared here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UpdateReviewSettingJDO(
    @SerializedName("showReview") var showReview: Boolean,
    @SerializedName("reminderTypes") var reminderTypes: ReminderTypesJDO
)
