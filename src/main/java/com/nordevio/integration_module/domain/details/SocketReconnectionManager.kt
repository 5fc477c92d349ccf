package com.nordevio.integration_module.domain.details

/**
 * Abstraction for managing socket reconnection.
 */
interface SocketReconnectionManager {

    /**
     * Attempts to re-establish the socket connection.
     *
     * @return a [Result] whose:
     * - **Success** indicates the connection was restored, and
     * - **Failure** indicates that reconnection attempts were given up.
     */
    suspend fun reconnect(): Result<Unit>
}
