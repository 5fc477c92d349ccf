/*
 * Marker Throwable visible only within this module, with no message or cause.
 */
package com.nordevio.schedulingengine.externalcalendar.domain.model

internal class CalendarSyncInProgressError : Throwable()
