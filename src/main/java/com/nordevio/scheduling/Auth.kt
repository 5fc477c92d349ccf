/*
 * Holds the message text used when a sync after login runs into a problem.
 */
package com.nordevio.scheduling

object Auth {
    const val AFTER_LOGIN_SYNC_ISSUE = "Auth - Login sync issue"
}
