/*
 * Exception subclass that carries only a message string, no cause.
 */
package com.nordevio.schedulingengine.externalcalendar

class ExternalCalendarSDKException(message: String) : Exception(message)
