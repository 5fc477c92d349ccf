package com.nordevio.android_container_signupplugin.onboarding.presentation

/**
 * A separate value from plain "Bulgaria"; keep the text exactly as written.
 */
private const val OLD_BULGARIA_COUNTRY = "Bulgaria old"
