/*
 * Holds compile-time string constants that the doc says name build-config values; because they are
 * const, they can be used inside annotation arguments such as named qualifiers.
 */
package com.nordevio.androidcommons.di

/**
 * Qualifier names for values taken from the build config.
 */
object BuildConfigQualifiers {
    const val APPLICATION_ID = "ApplicationId"
    const val CONTACT_BASE_URL = "ContactBaseUrl"
    const val CONTACT_TERMINOLOGY = "ContactTerminology"
    const val IS_BILLING_ENABLED = "IsBillingEnabled"
    const val IS_BLOCK_CUSTOMER_ENABLED = "IsBlockCustomerEnabled"
    const val IS_BRANDING_APP = "IsBrandingApp"
    const val IS_INVITE_ASSET_ENABLED = "IsInviteAssetEnabled"
    const val VERSION_CODE = "VersionCode"
    const val VERSION_NAME = "VersionName"
}
