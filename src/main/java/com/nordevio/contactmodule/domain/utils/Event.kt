package com.nordevio.contactmodule.domain.utils

/**
 * A one-shot value posted through LiveData: the first reader takes the content, later readers
 * (e.g. after a configuration change re-subscribes) get null.
 */
class Event<out T>(private val content: T) {
    private var hasBeenHandled = false

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
}
