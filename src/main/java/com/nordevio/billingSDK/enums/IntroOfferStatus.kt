/*
 * Holds the introductory-offer state, parsed from text.
 */
package com.nordevio.billingSDK.enums

enum class IntroOfferStatus {
    OPTED,
    NOT_OPTED,
    EXPIRED;

    companion object {
        /**
         * Matches exactly and case-sensitively; null or unknown text such as "opted" yields
         * NOT_OPTED.
         */
        fun fromString(value: String?): IntroOfferStatus {
            return when (value) {
                "OPTED" -> OPTED
                "NOT_OPTED" -> NOT_OPTED
                "EXPIRED" -> EXPIRED
                else -> NOT_OPTED
            }
        }
    }

}
