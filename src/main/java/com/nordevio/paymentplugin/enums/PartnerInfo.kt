/*
 * Display resources for each payment partner's activation screen: string resource ids for the
 * title, description and extra text, plus an optional logo drawable. Entries are looked up by name
 * through toPartnerInfo, which falls back to UNKNOWN.
 */
package com.nordevio.paymentplugin.enums

import com.nordevio.paymentplugin.R

enum class PartnerInfo (
    val title: Int,
    val description: Int,
    val additionalText: Int,
    val logoRes: Int? = null
) {
    /**
     * SQUARE and SQUARE_PROMO differ only in title and description. They share the connect text
     * and the logo.
     */
    SQUARE(
        title = R.string.payment_activation_square_title,
        description = R.string.payment_activation_square_description,
        additionalText = R.string.payment_connect_your_square_app,
        logoRes = R.drawable.ic_square_logo_name2
    ),
    SQUARE_PROMO(
        title = R.string.payment_square_promo_activation_title,
        description = R.string.payment_square_promo_activation_description,
        additionalText = R.string.payment_connect_your_square_app,
        logoRes = R.drawable.ic_square_logo_name2
    ),
    /**
     * CASH passes no logoRes, so its logo is null and callers must handle a missing image.
     */
    CASH(
        title = R.string.payment_activation_cash_title,
        description = R.string.payment_activation_cash_description_suffix,
        additionalText = R.string.payment_activate_cash_register
    ),
    STRIPE(
        title = R.string.payment_activation_stripe_activation_page_title,
        description = R.string.payment_activation_stripe_activation_page_description,
        additionalText = R.string.payment_stripe_activation_learn_more,
        logoRes = R.drawable.ic_credit_card
    ),
    /**
     * Reuses STRIPE's learn-more text but has its own tap-to-pay logo.
     */
    TAP_TO_PAY(
        title = R.string.payment_ttp_activation_title,
        description = R.string.payment_ttp_activation_description,
        additionalText = R.string.payment_stripe_activation_learn_more,
        logoRes = R.drawable.ic_tap_to_pay_circle
    ),
    /**
     * Fallback for unmatched names. Every text points at the same placeholder string, with the
     * cash icon as logo.
     */
    UNKNOWN(
        title = R.string.payment_partner_info_empty_placeholder,
        description = R.string.payment_partner_info_empty_placeholder,
        additionalText = R.string.payment_partner_info_empty_placeholder,
        logoRes = R.drawable.cash_ic
    )

}
