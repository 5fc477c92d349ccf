/*
 * Declares one no-argument callback, which JSCommunication implements and exposes to JavaScript.
 */
package com.nordevio.notifications.js_interface

interface AccountVerificationActionI {
    fun initiateAccountVerification()
}
