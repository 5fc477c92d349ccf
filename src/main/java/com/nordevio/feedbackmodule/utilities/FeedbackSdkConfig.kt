/*
 * Carries nullable app and brand details as a plain value holder.
 */
package com.nordevio.feedbackmodule.utilities

data class FeedbackSdkConfig(
    val appId : String?,
    val appVersion : String?,	
    val brandId : String?,
    val brandName : String?,
)
