package com.nordevio.schedulingcommons.util.loggers

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine context element that tells SCSentryUtils' exception handler what failed: the feature
 * and title reported, its tags and info, and what to do after a throwable that is no Exception.
 */
class SchedulingCommonsExceptionInfo(
    val featuresAndTitles: SchedulingCommonsFeaturesAndTitles,
    val customTags: Map<String, String?> = emptyMap(),
    val additionalInfo: Map<String, String> = emptyMap(),
    val exceptionAfterEffects: ((String) -> Unit)? = null,
) : AbstractCoroutineContextElement(Key) {

    companion object Key : CoroutineContext.Key<SchedulingCommonsExceptionInfo>
}
