/*
 * Converts each datastore value into a GetProState and passes it on to a downstream collector.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.sharedState.GetProState
import kotlinx.coroutines.flow.FlowCollector

class ProfileProStateCollector(
    private val collector: FlowCollector<GetProState>,
    private val viewModel: ProfileViewModel
) : FlowCollector<CommonsProtoDatastore?> {
    override suspend fun emit(value: CommonsProtoDatastore?) {
        // A null value or a null mapping result sends a default GetProState() instead.
        collector.emit(
            with(viewModel) { value?.mapToGetProState(isBillingEnabled) } ?: GetProState()
        )
    }
}
