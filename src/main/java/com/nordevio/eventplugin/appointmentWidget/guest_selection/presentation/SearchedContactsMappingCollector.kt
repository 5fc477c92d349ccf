/*
 * Converts each contact list from an upstream flow into a Result and hands it straight to the
 * wrapped collector, keeping the order of emissions.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.Result

import kotlinx.coroutines.flow.FlowCollector

internal class SearchedContactsMappingCollector(
    private val collector: FlowCollector<Result<List<Contact>>>
) : FlowCollector<List<Contact>> {

    override suspend fun emit(value: List<Contact>) {
        // An empty search result is reported as a failure
        val mapped = if (value.isNotEmpty()) {
            Result.Success(value)
        } else {
            val exceptionMessage = Exception("Empty list")
            Result.Failure(exceptionMessage)
        }
        // This emit suspends until the downstream collector has handled the value, so the source
        // waits on it.
        collector.emit(mapped)
    }

}
