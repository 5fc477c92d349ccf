/*
 * Shows the account-deleted prompt with an OK button that logs the user out. The new dialog
 * replaces whatever logoutDialog held before.
 */
package com.nordevio.container.presentation.ui

import com.nordevio.container.R
import com.nordevio.container.presentation.utils.ViewUtil

private suspend fun MainActivity.showAccountDeletedPrompt() {
    // Suspends until the view model gives the user name. An empty name selects the title that has
    // no name in it.
    val userName = viewModel.getUserName().await()
    // The old dialog is dismissed before logoutDialog is overwritten, so only one prompt stays
    // open.
    logoutDialog?.dismiss()

    val viewUtil = ViewUtil()
    logoutDialog = viewUtil.showPrompt(
        this,
        if (userName.isEmpty())
            getString(R.string.container_delete_account_confirmation_title_no_name)
        else
            getString(R.string.container_delete_account_confirmation_title, userName),
        getString(R.string.container_delete_account_confirmation_description),
        getString(R.string.container_delete_account_confirmation_ok_button),
        AccountDeletedNavigateToLogout(this)
    )
}
