/*
 * Analytics property keys for user, account and brand identifiers and brand name.
 */
package com.nordevio.androidcommons.domain

object AnalyticsConstants {
    const val USER_ID = "UserID"
    const val ACCOUNT_ID = "AccountID"
    const val BRAND_NAME = "BrandName"
    const val BRAND_ID = "BrandID"
}
