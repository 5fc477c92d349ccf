/*
 * Wraps a flow of contact lists so each emitted list reaches the downstream collector as a Result;
 * collecting starts the source and routes every list through SearchedContactsMappingCollector.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.Result

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SearchedContactsMappedFlow(
    private val source: Flow<List<Contact>>
) : Flow<Result<List<Contact>>> {

    override suspend fun collect(collector: FlowCollector<Result<List<Contact>>>) {
        val mappingCollector = SearchedContactsMappingCollector(collector)
        source.collect(mappingCollector)
    }

}
