/*
 * Declares an Exception subclass whose only state is its required message.
 */
package com.nordevio.schedulingengine.api.exception

class ScheduleCommonException(message: String) : Exception(message)
