package com.nordevio.eventplugin.commonUtil.util

/**
 * A generic class holding a result's data and message.
 */
sealed class Resource<out T>(
    val data: T? = null,
    val message: String? = null
) {
    /**
     * Represents a successful [Resource].
     */
    class Success<out T>(data: T) : Resource<T>(data)

    /**
     * Represents an ongoing [Resource].
     */
    class Loading<out T>(val isLoading: Boolean = true) : Resource<T>(null)

    /**
     * Represents a failed [Resource].
     */
    class Error<out T>(message: String, data: T? = null) : Resource<T>(data, message)
}
