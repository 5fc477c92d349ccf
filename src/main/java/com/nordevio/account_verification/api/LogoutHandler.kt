/*
 * Single-method callback invoked when a logout is requested; callers may pass a lambda.
 */
package com.nordevio.account_verification.api

fun interface LogoutHandler {
    fun onLogoutRequested()
}
