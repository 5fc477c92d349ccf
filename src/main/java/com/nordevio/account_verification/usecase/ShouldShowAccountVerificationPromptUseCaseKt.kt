package com.nordevio.account_verification.usecase

/**
 * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, used to place reminder days after the
 * first display.
 */
internal const val DAY_IN_MILLIS = 24 * 60 * 60 * 1000L
