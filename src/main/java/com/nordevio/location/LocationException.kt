/*
 * An exception that carries only a message, with no cause attached.
 */
package com.nordevio.location

class LocationException(message: String) : Exception(message)
