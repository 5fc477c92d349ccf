/*
 * Tells whether the session's grace-period deadline, in epoch milliseconds, is still ahead; a
 * missing deadline means inactive.
 */
package com.nordevio.account_verification.helper

import com.nordevio.android.session.SessionManager

fun SessionManager.checkIfGracePeriodIsActive(): Boolean {
    return (this.getAccountVerificationGracePeriod() ?: 0L) > System.currentTimeMillis()
}
