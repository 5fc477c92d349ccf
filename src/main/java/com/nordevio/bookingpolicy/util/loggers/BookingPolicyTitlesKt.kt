/*
 * Top-level string constants, exposed to Java as BookingPolicyTitlesKt.
 */
@file:JvmName("BookingPolicyTitlesKt")

package com.nordevio.bookingpolicy.util.loggers

const val IMAGE_SHARING_FEATURE_TAG = "Image Sharing"
const val BOOKING_POLICY_SENTRY = "BookingPolicy"
