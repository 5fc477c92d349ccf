/*
 * An Exception subclass that carries only a message and no cause.
 */
package com.nordevio.contactmodule

class ContactSdkException(message: String) : Exception(message)
