/*
 * Identifies where a global bottom sheet was triggered from; kotlinx.serialization can serialize
 * it.
 */
package com.nordevio.schedulingEvents.model

import kotlinx.serialization.Serializable

@Serializable
enum class TriggerSource { GLOBAL, CALENDAR, PROFILE, SETTINGS }
