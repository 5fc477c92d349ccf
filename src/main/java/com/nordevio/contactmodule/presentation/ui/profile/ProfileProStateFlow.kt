/*
 * Wraps a datastore flow as a cold GetProState flow, where each collect call subscribes upstream
 * through a fresh ProfileProStateCollector bound to that collector.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.sharedState.GetProState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProfileProStateFlow(
    private val upstream: Flow<CommonsProtoDatastore?>,
    private val viewModel: ProfileViewModel
) : Flow<GetProState> {
    override suspend fun collect(collector: FlowCollector<GetProState>) {
        upstream.collect(ProfileProStateCollector(collector, viewModel))
    }
}
