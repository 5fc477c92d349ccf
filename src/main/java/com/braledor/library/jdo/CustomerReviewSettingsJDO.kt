package com.braledor.library.jdo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A Java Data Object used to parse the response from reviews settings api
 *
 * @property companyKey key of the business.
 * @property showReview whether reviews are enabled or disabled
 * @property updatedTime latest time of the settings updates
 * @property reminderTypes types of reminders
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CustomerReviewSettingsJDO(

    @SerializedName("companyKey")
    val companyKey:  String = "",

    @SerializedName("showReview")
    val showReview:  Boolean = false,
    @SerializedName("updatedTime")
    val updatedTime: Long = 0L,

    @SerializedName("reminderTypes")
    val reminderTypes: String = ""
):Serializable
