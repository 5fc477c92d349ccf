package com.nordevio.paymentplugin.enums

/**
 * Matches the entry name case-insensitively, so "tap_to_pay" gives TAP_TO_PAY, and returns UNKNOWN
 * when nothing matches.
 */
fun String.toPartnerInfo(): PartnerInfo {
    return PartnerInfo.entries.firstOrNull {
        it.name.lowercase() == this.lowercase()
    } ?: PartnerInfo.UNKNOWN
}
