/*
 * Declares three non-suspending methods, each returning a token as a String.
 */
package com.nordevio.androidcommons.plugin

interface Token {
    fun getAccessToken(): String

    fun refreshToken(): String

    fun getFirebaseToken(): String
}
