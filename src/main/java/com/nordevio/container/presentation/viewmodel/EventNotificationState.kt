/*
 * An optional overview event id paired with a loading flag, defaulting to none and false.
 */
package com.nordevio.container.presentation.viewmodel

data class EventNotificationState(
    val overviewEventId: String? = null,
    val loading: Boolean = false
)
