/*
 * Marker Throwable visible only within this module, carrying no message or payload.
 */
package com.nordevio.schedulingengine.externalcalendar.domain.model

internal class NoCalendarToSyncError : Throwable()
