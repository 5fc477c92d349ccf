/*
 * Passes connect requests on to whoever collects connectIntegration, as one-shot events.
 */
package com.nordevio.integration_module.presentation.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ConnectShareViewModel : ViewModel() {

    /**
     * With no replay, a collector that starts late misses earlier events; the one buffer slot lets
     * tryEmit succeed without suspending, and tryEmit returns false while that slot is full.
     */
    private val connectIntegrationFlow = MutableSharedFlow<ConnectIntegrationEvent>(
        replay = 0,
        extraBufferCapacity = 1
    )
    val connectIntegration: SharedFlow<ConnectIntegrationEvent> = connectIntegrationFlow.asSharedFlow()

    fun onConnectIntegration(connectIntegrationEvent: ConnectIntegrationEvent) {
        connectIntegrationFlow.tryEmit(connectIntegrationEvent)
    }
}
