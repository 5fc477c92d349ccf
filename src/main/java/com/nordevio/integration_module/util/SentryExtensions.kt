/*
 * Adds IntegrationModule-tagged error capture to SentryHelper: any error message becomes a
 * breadcrumb, then the title is reported at ERROR level.
 */
package com.nordevio.integration_module.util

import com.nordevio.androidcommons.helper.SentryHelper

import io.sentry.SentryLevel

fun SentryHelper.captureIntegrationsErrorMessage(
    title: String,
    error: Throwable? = null
) {
    error?.message?.let {
        this.addBreadcrumbWithCategory(it)
    }
    this.captureMessage(
        title = title,
        moduleTag = "IntegrationModule",
        exception = error as? Exception,
        sentryLevel = SentryLevel.ERROR
    )
}
