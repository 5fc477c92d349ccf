/*
 * Exception that carries only a message and adds no fields or behavior of its own.
 */
package com.nordevio.notifications.exception

class NotificationException(message: String) : Exception(message)
