/*
 * Handles an error thrown during contact search by printing its stack trace, clearing the model's
 * isContactsSearched flag and publishing a Failure into the model's _result.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import com.nordevio.contactmodule.domain.utils.Result

internal class SearchedContactsErrorHandler(
    private val model: GuestSelectionFragmentNewViewModel
) {

    suspend fun handle(e: Throwable) {
        e.printStackTrace()
        model.isContactsSearched = false
        val exceptionMessage = Exception("Empty list")
        model._result.value = Result.Failure(exceptionMessage)
    }

}
