package com.nordevio.eventplugin.commonUtil.loggers

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Travels with the coroutine it is added to, so ExceptionHelper's handler finds the title, tags and
 * the after-effect (given the stack trace) of the work that failed.
 */
data class ExceptionInfo(
    val title: EventExceptionTitles? = null,
    val featureTag: String = "",
    val additionalInfo: Map<String, String> = emptyMap(),
    val customTags: Map<String, String> = emptyMap(),
    val exceptionAfterEffects: ((String) -> Unit)? = null
) : AbstractCoroutineContextElement(ExceptionInfo) {
    companion object Key : CoroutineContext.Key<ExceptionInfo>
}
