/*
 * Routes each search Result emitted by a flow to the matching handler on
 * GuestSelectionFragmentNewViewModel, so collecting a Result flow with this collector drives the
 * view model's success, failure and loading paths.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.Result

import kotlinx.coroutines.flow.FlowCollector

internal class ContactSearchResultCollector(
    private val model: GuestSelectionFragmentNewViewModel
) : FlowCollector<Result<List<Contact>>> {

    override suspend fun emit(value: Result<List<Contact>>) {
        when (value) {
            is Result.Success -> model.handleSuccessResult(value.data)
            is Result.Failure -> model.handleFailureResult(value.exception)
            is Result.Loading -> model.handleLoadingResult()
        }
    }

}
