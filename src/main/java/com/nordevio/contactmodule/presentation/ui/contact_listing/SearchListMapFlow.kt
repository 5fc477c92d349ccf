/*
 * A cold Boolean flow: every collect subscribes to upstream anew and, through
 * SearchListMapCollector, turns each upstream value into the adapter's has-items flag.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SearchListMapFlow(
    private val upstream: Flow<*>,
    private val fragment: SearchContactFragment
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(SearchListMapCollector(collector, fragment))
    }
}
