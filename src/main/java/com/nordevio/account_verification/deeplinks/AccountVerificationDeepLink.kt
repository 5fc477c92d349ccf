/*
 * Contract exposing the Uri that leads to the account verification reminder.
 */
package com.nordevio.account_verification.deeplinks

import android.net.Uri

interface AccountVerificationDeepLink {
    val accountVerificationReminderUri: Uri
}
