/*
 * Handles a failed linked-custom-field fetch by logging the message under the view model's tag and
 * reporting it to Sentry, wrapped in a new Exception.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog

class FetchCustomLinkedErrorHandler(private val viewModel: ProfileViewModel) {
    fun handle(e: Throwable) {
        errorLog(viewModel.Tag, "fetchCustomLinked: ${e.message}")
        SentryHelper.captureMessageAsPerContactModule(
            "Profile overview - Fetch linked custom field failed",
            Exception(e)
        )

    }
}
