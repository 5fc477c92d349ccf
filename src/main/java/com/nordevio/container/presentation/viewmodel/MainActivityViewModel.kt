package com.nordevio.container.presentation.viewmodel

/**
 * Private top-level constants are visible only inside this file.
 */
private const val ACCOUNT_VERIFICATION_DELAY = 500L
private const val emptyFeedbackContent = "No Response"
