/*
 * An Exception subclass that adds nothing beyond the message passed to it.
 */
package com.nordevio.container.data.repositories

class SignupException(message: String) : Exception(message) {

}
