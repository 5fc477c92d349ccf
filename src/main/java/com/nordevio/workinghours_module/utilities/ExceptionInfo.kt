/*
 * Carries error-report details as a coroutine context element, so coroutine code can read them
 * back with coroutineContext[ExceptionInfo].
 */
package com.nordevio.workinghours_module.utilities

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

data class ExceptionInfo(
    val title: String = "",
    val featureTag: String = "",
    val additionalInfo: Map<String, String> = emptyMap(),
    val customTags: Map<String, String> = emptyMap()
) : AbstractCoroutineContextElement(ExceptionInfo) {
    /**
     * The companion is the context key, which lets the class name itself serve for lookup.
     */
    companion object Key : CoroutineContext.Key<ExceptionInfo>
}
