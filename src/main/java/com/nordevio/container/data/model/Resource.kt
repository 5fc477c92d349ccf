package com.nordevio.container.data.model

/**
 * A generic class that holds a value or an error message.
 * It is used to represent the state of a network request.
 */
sealed class Resource<T>(val data: T? = null, val message: String? = null, val isRemoteCall: Boolean = false) {

    /**
     * Only Success yields data; an Error that carries data still returns null here.
     */
    fun toData(): T? = when (this) {
        is Success -> data
        else -> null
    }

    class Success<T>(data: T, isRemoteCall: Boolean = false) : Resource<T>(data, isRemoteCall = isRemoteCall)
    /**
     * Loading carries neither data nor message.
     */
    class Loading<T> : Resource<T>()
    class Error<T>(message: String, data: T? = null) : Resource<T>(data, message)
}
