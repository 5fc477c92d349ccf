/*
 * Builds navigation URIs for the account verification reminder and the main verification screen
 * from one fixed base string. The reminder URI is parsed again each time it is read, and the
 * screen URI carries the grace period flag in its path.
 */
package com.nordevio.account_verification.util.deeplinks

import android.net.Uri
import com.nordevio.account_verification.deeplinks.AccountVerificationDeepLink

object AccountVerificationDeepLinkImpl : AccountVerificationDeepLink {
    private const val DOMAIN = "android-app://anywhere.accountVerification"
    private const val AV_REMINDER_MODAL_FRAGMENT = "$DOMAIN/avReminderModalDialog"
    private const val ACCOUNT_VERIFICATION_FRAGMENT = "$DOMAIN/accountVerificationFragment"

    override val accountVerificationReminderUri: Uri
        get() = Uri.parse(AV_REMINDER_MODAL_FRAGMENT)

    /**
     * The flag becomes the last path segment as the text "true" or "false".
     */
    fun getAccountVerificationFragmentUri(isGracePeriodActive: Boolean): Uri {
        return Uri.parse("$ACCOUNT_VERIFICATION_FRAGMENT/$isGracePeriodActive")
    }
}
