package com.nordevio.integration_module.domain

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Handles refresh notifications for integrations.
 *
 * Shared singleton that notifies dependent screens that their integration data
 * should be refreshed.
 */
class IntegrationsRefreshHandler private constructor() {

    /**
     * replay = 1 lets a screen that starts collecting after triggerRefresh() still receive the
     * latest refresh signal.
     */
    private val refreshFlow = MutableSharedFlow<Unit>(replay = 1)

    /**
     * Flow that emits when the integrations list should be refreshed.
     */
    val refreshTrigger: SharedFlow<Unit> = refreshFlow.asSharedFlow()

    /**
     * Triggers a refresh of the integrations list.
     */
    fun triggerRefresh() {
        // tryEmit does not suspend, so this can be called outside a coroutine.
        refreshFlow.tryEmit(Unit)
    }

    companion object {
        val instance: IntegrationsRefreshHandler by lazy { IntegrationsRefreshHandler() }
    }
}
