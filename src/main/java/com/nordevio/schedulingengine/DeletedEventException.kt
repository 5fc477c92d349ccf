/*
 * Declares an Exception subclass with no message, cause or extra fields.
 */
package com.nordevio.schedulingengine

class DeletedEventException: Exception()
