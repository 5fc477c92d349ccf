/*
 * Declares inbox navigation actions, each driven by a NavController, plus a read-only unique pin.
 */
package com.nordevio.androidcommons.modulecommunicator

import androidx.navigation.NavController

interface InboxCommunicator {
    /**
     * Nullable, so callers must handle an absent pin.
     */
    val uniquePin: String?

    fun openInboxMessageDetails(fromPage: String, interactionId: String, navController: NavController)

    fun openInboxSharedMessageDetails(messageDetailParams: String, navController: NavController)

    fun openInboxChooseAssetAccount(navController: NavController)
}
