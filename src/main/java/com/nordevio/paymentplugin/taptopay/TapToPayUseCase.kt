package com.nordevio.paymentplugin.taptopay

/**
 * Private to this file, so no other file can reference it.
 */
private const val CAPTURE_METHOD_AUTOMATIC = "automatic"
