/*
 * Contract for subscribing to a socket by id, with the outcome returned as a Result.
 */
package com.nordevio.web_socket

interface ISubscriptionRepository {
    suspend fun subscribeSocket(socketId: String): Result<Unit>
}
