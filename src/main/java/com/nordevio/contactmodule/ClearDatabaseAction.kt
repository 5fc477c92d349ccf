/*
 * Leaves a Sentry breadcrumb, then clears the repository database, skipping the clear when no SDK
 * instance or repository exists.
 */
package com.nordevio.contactmodule

import com.nordevio.androidcommons.helper.SentryHelper

internal suspend fun clearDatabaseAction() {
    SentryHelper.addBreadcrumbWithCategory("Contact SDK - Clear database")
    ContactSdk.instance?.provideContactRepository()?.clearDatabase()
}
