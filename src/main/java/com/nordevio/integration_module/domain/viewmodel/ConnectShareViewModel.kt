/*
 * Passes a chosen integration to collectors as a one-time event: onConnectIntegration emits it,
 * and observers read the read-only connectIntegration.
 */
package com.nordevio.integration_module.domain.viewmodel

import androidx.lifecycle.ViewModel
import com.nordevio.integration_module.domain.SupportedIntegration
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ConnectShareViewModel : ViewModel() {
    /**
     * There is no replay, so late collectors miss earlier events. One buffer slot lets tryEmit
     * hand a value to a slow collector without suspending. If that slot is full, tryEmit returns
     * false and the value is dropped unnoticed.
     */
    private val connectIntegrationFlow = MutableSharedFlow<SupportedIntegration>(extraBufferCapacity = 1)
    val connectIntegration: SharedFlow<SupportedIntegration> = connectIntegrationFlow.asSharedFlow()

    fun onConnectIntegration(integration: SupportedIntegration) {
        connectIntegrationFlow.tryEmit(integration)
    }
}
