/*
 * Reports a payment error twice: first to the local log, then to Sentry through SentryHelper. Both
 * reports carry the Payment tag.
 */
package com.nordevio.paymentplugin.enums

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.paymentplugin.utils.PaymentLog

import io.sentry.SentryLevel

fun SentryHelper.captureMessagePayment(
    message: String,
    featureTag: String = PaymentsSentry.Payment.baseValue,
    throwable: Throwable? = null,
    additionInfo: Map<String, String> = emptyMap(),
    customTag: Map<String, String> = emptyMap(),
    sentryLevel: SentryLevel = SentryLevel.ERROR
) {
    // When a throwable is given, the full stack trace is logged instead of the message.
    PaymentLog.errorLog(
        PaymentsSentry.Payment.baseValue,
        if (throwable != null) throwable.stackTraceToString() else message
    )
    captureMessage(
        title = message,
        moduleTag = PaymentsSentry.Payment.baseValue,
        featureTag = featureTag,
        exception = throwable as? Exception,
        customTags = customTag,
        additionInfo = additionInfo,
        sentryLevel = sentryLevel
    )
}
