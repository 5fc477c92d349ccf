/*
 * Exception for calendar SDK failures that carries only a message.
 */
package com.nordevio.calendarplugin

class CalendarSDKException(message: String) : Exception(message)
