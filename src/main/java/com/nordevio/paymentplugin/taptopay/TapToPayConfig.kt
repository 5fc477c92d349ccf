package com.nordevio.paymentplugin.taptopay

/** The Tap to Pay configuration: the countries where Android devices may take Tap to Pay payments. */
data class TapToPayConfig(
    val androidSupportedCountries: Set<String> = emptySet(),
)
