package com.nordevio.androidcommons.analytics

/**
 * Class representing analytics event object
 * @property id analytics entry ID
 * @property component analytics screen/component
 * @property event analytics event name
 */
data class AnalyticsEvent(var id: String = "",
                          var component: String = "",
                          var event: String)
