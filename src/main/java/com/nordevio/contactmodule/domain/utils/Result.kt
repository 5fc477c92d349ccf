/*
 * Outcome of a load: data, the thrown exception, or still in progress.
 */
package com.nordevio.contactmodule.domain.utils

internal sealed class Result<out T> {
    data class Success<out T : Any>(val data: T) : Result<T>()
    data class Failure(val exception: Exception) : Result<Nothing>()
    object Loading : Result<Nothing>()
}
