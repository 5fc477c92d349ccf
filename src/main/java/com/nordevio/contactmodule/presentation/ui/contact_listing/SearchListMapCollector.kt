/*
 * Ignores each upstream value and emits true when the fragment's contact adapter holds at least
 * one item, read at the moment of emission.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import kotlinx.coroutines.flow.FlowCollector

internal class SearchListMapCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val fragment: SearchContactFragment
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val isEmpty = fragment.contactAdapter.itemCount > 0
        collector.emit(isEmpty)
    }
}
