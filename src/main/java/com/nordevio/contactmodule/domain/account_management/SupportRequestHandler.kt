/*
 * Single-method functional interface for triggering a support request action.
 */
package com.nordevio.contactmodule.domain.account_management

fun interface SupportRequestHandler {
    fun handleSupportRequest()
}
