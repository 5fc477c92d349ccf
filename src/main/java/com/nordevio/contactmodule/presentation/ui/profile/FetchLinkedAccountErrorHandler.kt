/*
 * Handles a failed fetch of an account's linked custom fields. The message is logged under the
 * view model's tag, and the throwable, wrapped in an Exception, is reported to Sentry.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog

class FetchLinkedAccountErrorHandler(private val viewModel: ProfileViewModel) {
    fun handle(e: Throwable) {
        errorLog(viewModel.Tag, "fetchLinkedCustomFieldsForAccount: ${e.message}")
        SentryHelper.captureMessageAsPerContactModule(
            "Profile overview - Fetch linked custom fields for account failed",
            Exception(e)
        )
    }
}
