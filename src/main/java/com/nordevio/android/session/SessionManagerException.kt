/*
 * Exception that SessionManager throws when a required stored session value is null.
 */
package com.nordevio.android.session

class SessionManagerException(message: String) : Exception(message)
