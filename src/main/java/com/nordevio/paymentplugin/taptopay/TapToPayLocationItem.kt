package com.nordevio.paymentplugin.taptopay

/** A location row of the location picker, with whether it is the chosen one. */
data class TapToPayLocationItem(
    val tapToPayLocation: TapToPayLocation,
    val selected: Boolean = false,
)

fun TapToPayLocation.toTapLocationItem() = TapToPayLocationItem(tapToPayLocation = this)
