/*
 * Stores every Result it receives into the view model's _result, replacing the previous value, so
 * the latest emission from the search flow is what _result holds.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.Result

import kotlinx.coroutines.flow.FlowCollector

internal class SearchedContactsResultCollector(
    private val model: GuestSelectionFragmentNewViewModel
) : FlowCollector<Result<List<Contact>>> {

    override suspend fun emit(value: Result<List<Contact>>) {
        model._result.value = value
    }

}
