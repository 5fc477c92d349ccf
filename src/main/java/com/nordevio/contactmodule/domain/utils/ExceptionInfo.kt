/*
 * Carries an error title, tags and extra data as a coroutine context element, which code can read
 * back with context[ExceptionInfo].
 */
package com.nordevio.contactmodule.domain.utils

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

data class ExceptionInfo(
    val title: String,
    val featureTag: String = "",
    val additionalInfo: Map<String, String> = emptyMap(),
    val customTags: Map<String, String> = emptyMap()
) : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<ExceptionInfo>
}
