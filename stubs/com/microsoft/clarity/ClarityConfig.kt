/* Stand-in (see com.microsoft.clarity.Clarity): the recording settings that the app passes. */
package com.microsoft.clarity

import com.microsoft.clarity.models.ApplicationFramework
import com.microsoft.clarity.models.LogLevel

/**
 * Every parameter must be passed here, unlike Clarity's own class, which gives defaults to most of
 * them.
 */
data class ClarityConfig(
    val projectId: String,
    val userId: String?,
    val logLevel: LogLevel,
    val allowMeteredNetworkUsage: Boolean,
    val enableWebViewCapture: Boolean,
    val allowedDomains: List<String>,
    val applicationFramework: ApplicationFramework,
    val disallowedScreenNames: List<String>,
    val disallowedActivities: List<String>,
    val disableOnLowEndDevices: Boolean,
)
