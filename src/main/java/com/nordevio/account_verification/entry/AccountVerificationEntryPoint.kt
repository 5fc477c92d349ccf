package com.nordevio.account_verification.entry

import com.nordevio.account_verification.deeplinks.AccountVerificationDeepLink

/* **NOTE**
This entry point is used to expose the capabilities of this module to other modules.
*/

interface AccountVerificationEntryPoint {

    /* Deep links exposing the capabilities of this module as absolute Uris */
    val deepLinks: AccountVerificationDeepLink

    /*
    * Method to determine whether the account verification prompt needs to be displayed.
    * */
    suspend fun canShowVerificationPrompt(): Boolean

    /* Method to determine whether the account is verified or not. */
    fun isAccountVerified(): Boolean
}
