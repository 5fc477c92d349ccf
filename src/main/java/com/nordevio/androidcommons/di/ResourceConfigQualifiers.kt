package com.nordevio.androidcommons.di

/**
 * Qualifier names for values taken from the resource config.
 */
object ResourceConfigQualifiers {
    /**
     * Names must match exactly between provider and injection site.
     */
    const val BRAND_LOGO = "BrandLogo"
    const val BRAND_NAME = "BrandName"
}
