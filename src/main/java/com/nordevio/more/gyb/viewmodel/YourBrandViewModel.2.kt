package com.nordevio.more.gyb.viewmodel

private const val MESSAGES_INTERFACE_NAME = "Android"
private const val LANGUAGE_INTERFACE_NAME = "Language"

/**
 * Carries the javascript: scheme, so the value is a URL, not a bare function name.
 */
private const val LANGUAGE_INIT_METHOD = "javascript:languageInit"
