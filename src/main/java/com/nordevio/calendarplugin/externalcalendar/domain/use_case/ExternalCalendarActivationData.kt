/*
 * Holds a URL together with a Custom Tabs session as one value.
 */
package com.nordevio.calendarplugin.externalcalendar.domain.use_case

import androidx.browser.customtabs.CustomTabsSession

data class ExternalCalendarActivationData(
    val url: String,
    val session: CustomTabsSession
)
