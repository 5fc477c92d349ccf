package com.nordevio.androidcommons.extension

import java.util.concurrent.CancellationException

/**
 * Ensures that any errors in the provided request are wrapped in a [Result] but still allows for
 * cancellation to propogate up to the coroutine.
 */
suspend fun <Receiver, ResponseType> Receiver.runSuspendCatching(
    requestBuilder: suspend Receiver.() -> ResponseType
): Result<ResponseType> {
    return try {
        Result.success(requestBuilder())
    } catch (exception: Exception) {
        // Cancellation is rethrown so the coroutine still stops; wrapping it in a failure would
        // let a cancelled caller carry on with a result.
        if (exception is CancellationException) {
            throw exception
        }
        Result.failure(exception)
    }
}
