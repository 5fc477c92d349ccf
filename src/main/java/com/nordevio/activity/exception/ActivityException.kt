/*
 * Activity-module exception that carries only a message, with no cause.
 */
package com.nordevio.activity.exception

class ActivityException(message: String) : Exception(message)
