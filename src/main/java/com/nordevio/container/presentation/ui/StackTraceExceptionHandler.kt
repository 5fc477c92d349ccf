/*
 * A coroutine exception handler that prints the stack trace of each exception it receives.
 */
package com.nordevio.container.presentation.ui

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * It is keyed as CoroutineExceptionHandler.Key, so adding it to a context with + replaces any
 * handler added earlier.
 */
class StackTraceExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {

    // Exceptions are not rethrown; the stack trace is printed
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val stackTrace = exception.stackTrace
        exception.printStackTrace()
    }
}
