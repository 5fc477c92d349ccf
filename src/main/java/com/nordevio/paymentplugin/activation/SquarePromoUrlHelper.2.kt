package com.nordevio.paymentplugin.activation

private const val IRELAND = "ie"

private const val AUSTRALIA = "au"

private const val FRANCE = "fr"

/**
 * Both "gb" and "uk" are kept as separate codes for Britain.
 */
private const val GREAT_BRITAIN = "gb"

private const val UNITED_KINGDOM = "uk"

private const val UNITED_STATE = "us"

private const val CANADA = "ca"

private const val SPAIN = "es"
