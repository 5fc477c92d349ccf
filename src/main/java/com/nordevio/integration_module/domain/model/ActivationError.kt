/*
 * A closed set of failures the activation process can report, so a when over ActivationError can
 * be exhaustive without an else branch.
 */
package com.nordevio.integration_module.domain.model

/**
 * Domain specific errors for the activation process.
 */
sealed interface ActivationError {
    data object SyncInProgress : ActivationError
    data object NothingToSync : ActivationError
    @JvmInline
    value class RequestFailed(val cause: Throwable) : ActivationError
    data object NoCustomTabsSession : ActivationError
    data object IntegrationDataMissing : ActivationError
    data object NoConnectionId : ActivationError
    data object SocketConnection : ActivationError
}
