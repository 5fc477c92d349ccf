package com.nordevio.contactmodule.presentation.ui.contact_listing.adapter

/**
 * Filter keys are lowercase, and Kotlin String equality is case-sensitive.
 */
private const val EMAIL_FILTER = "email"
private const val PHONE_FILTER = "phone"
