/*
 * Wraps an optional value in one of three states: success, error with a message and optional
 * partial data, or loading with neither.
 */
package com.nordevio.schedulingengine

sealed class Resource<T>(
    val data: T? = null,
    val message: String? = null,
    val isRemoteCall: Boolean = false
) {
    /**
     * isRemoteCall is passed by name, so message stays null.
     */
    class Success<T>(data: T, isRemoteCall: Boolean = false) : Resource<T>(data, isRemoteCall = isRemoteCall)
    class Error<T>(message: String, data: T? = null) : Resource<T>(data, message)
    class Loading<T> : Resource<T>()
}
