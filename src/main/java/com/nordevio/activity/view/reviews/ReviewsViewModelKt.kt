/*
 * File-private strings naming two modes, two environments and the bundled review page's asset URL.
 */
package com.nordevio.activity.view.reviews

private const val STAGING_MODE: String = "staging"

private const val LIVE_MODE: String = "live"

private const val PRODUCTION_ENV: String = "production"

private const val DEVELOPMENT_ENV: String = "development"

private const val LOCAL_PAGE_PATH: String = "file:///android_asset/js_files_review/review.html"
