/*
 * Declares an Exception subclass whose only state is its required message.
 */
package com.nordevio.schedulingengine

class ScheduleEngineSDKException(message: String) : Exception(message)
