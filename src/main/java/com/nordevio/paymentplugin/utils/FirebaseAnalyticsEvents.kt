/*
 * Holds the analytics event names for the payment screens as compile-time string constants,
 * grouped by screen or flow. Because they are const, they can be used in when branches and
 * annotations. TapToPayUseCase.trackEvent sends three of these values as string literals instead
 * of through the constants, so editing a value here does not change those calls.
 */
package com.nordevio.paymentplugin.utils

internal object FirebaseAnalyticsEvents {
    /**
     * Connect and disconnect clicks for each payment provider follow the same pattern of one
     * constant per provider and action.
     */
    const val ACTIVATE_STRIPE_CLICK = "pyt_stripe_connect"

    const val ACTIVATE_CASH_CLICK = "pyt_cash_connect"

    const val PAYMENT_ACTIVATION_STRIPE_LEARN_MORE_CARDS = "pyt_stripe_cardlearnmore"
    const val PAYMENT_ACTIVATION_STRIPE_LEARN_MORE_T2P = "pyt_stripe_t2plearnmore"

    const val DEACTIVATE_STRIPE_CLICK = "pyt_stripe_disconnect"

    const val DEACTIVATE_CASH_CLICK = "pyt_cash_disconnect"

    //Payment Preferences
    const val PAYMENT_PREFERENCES = "sett_pyt_pytpref"
    /**
     * The group's first constant, PAYMENT_PREFERENCES, shares its name with
     * FirebaseAnalyticsComponents.PAYMENT_PREFERENCES but holds an event name, not a component
     * name.
     */
    const val ACCEPT_PAYMENT_ON = "pyt_pytpref_acceptpyton"
    const val ACCEPT_PAYMENT_OFF = "pyt_pytpref_acceptpytoff"
    const val FULL_PAYMENT_ON = "pyt_pytpref_fullpyton"
    const val FULL_PAYMENT_OFF = "pyt_pytpref_fullpytoff"
    const val DEPOSIT_ON = "pyt_pytpref_depositon"
    const val DEPOSIT_OFF = "pyt_pytpref_depositoff"
    /**
     * The percent sign is a literal character in the stored value.
     */
    const val ADD_REDUCTION_PERCENTAGE = "pyt_pytpref_addreduc%"
    /**
     * The backslash escapes the dollar sign so Kotlin does not read it as a string template; the
     * stored value ends in a plain dollar sign.
     */
    const val ADD_REDUCTION_AMOUNT = "pyt_pytpref_addreduc\$"
    const val ADD_CHARGE_PERCENTAGE = "pyt_pytpref_addcharge%"
    /**
     * Same escape as ADD_REDUCTION_AMOUNT, so this value also ends in a literal dollar sign.
     */
    const val ADD_CHARGE_AMOUNT = "pyt_pytpref_addcharge\$"
    const val EDIT_REDUCTION = "pyt_pytpref_editreduc"
    const val ADD_CHARGE_OR_REDUCTION = "pyt_pytpref_addchargereduc"
    const val DELETE_REDUCTION = "pyt_pytpref_deletereduc"
    const val EDIT_CHARGE = "pyt_pytpref_editcharge"
    const val DELETE_CHARGE = "pyt_pytpref_deletecharge"
    const val SAVE_PAYMENT_PREFERENCES = "pyt_pytpref_savechanges"

    // Booking Page Payments
    const val GATEWAY_LISTING_BOOKING_PAGE_PAYMENTS_SELECTED = "sett_pyt_custbook"
    /**
     * The booking-page on and off events form a pair, as do the reduction and addition clicks
     * below.
     */
    const val BOOKING_PAGE_ACCEPT_PAYMENT_OFF = "pyt_custbook_off"
    const val BOOKING_PAGE_ACCEPT_PAYMENT_ON = "pyt_custbook_on"
    const val BOOKING_PAGE_REDUCTION_CLICK = "pyt_custbook_reduction"
    const val BOOKING_PAGE_ADDITION_CLICK = "pyt_custbook_addition"

    //Payment Transaction History
    const val GATEWAY_LISTING_PAYMENT_HISTORY_SELECTED = "sett_pyt_pythistory"
    const val TRANSACTION_HISTORY_PAYMENT_RECEIPT_CLICK = "pythistory_pytrcpt_open"

    //Payment Options
    const val CHARGE_CTA = "aptwdgt_pyt_pay"
    /**
     * The gateway listing selections share a prefix with the booking-page and history listing
     * events above.
     */
    const val GATEWAY_LISTING_STRIPE_SELECTED = "sett_pyt_stripe"
    const val GATEWAY_LISTING_SQUARE_SELECTED = "sett_pyt_square"
    const val GATEWAY_LISTING_CASH_SELECTED = "sett_pyt_cash"

    //Square
    const val CONNECT_SQUARE_CLICK = "pyt_square_connect"
    const val SQUARE_SIGNUP_PROMO = "pyt_square_signuppromo"
    const val DISCONNECT_SQUARE_CLICK = "pyt_square_disconnect"

    //Quick Payment
    const val QUICK_PAYMENT_ENTER_AMOUNT_CLOSE = "quickpyt_enteramt_xdismiss"
    const val QUICK_PAYMENT_ENTER_AMOUNT_CONTINUE = "quickpyt_enteramt_continue"
    const val QUICK_PAYMENT_CHECK_OUT_BACK = "quickpyt_pytdetail_backenteramt"

    const val QUICK_PAYMENT_STRIPE_SUCCESS = "quickpyt_txn_stripesuccess"
    /**
     * Same value as the literal that TapToPayUseCase tracks when a quick payment completes by tap
     * to pay.
     */
    const val QUICK_PAYMENT_TTP_SUCCESS = "quickpyt_txn_t2psuccess"
    const val QUICK_PAYMENT_SQUARE_SUCCESS = "quickpyt_txn_squaresuccess"
    /**
     * Quick-payment success and collect events come one per payment method.
     */
    const val QUICK_PAYMENT_CASH_SUCCESS = "quickpyt_txn_cashsuccess"
    const val QUICK_PAYMENT_CARD_COLLECT = "quickpyt_card_collect"
    const val QUICK_PAYMENT_CASH_COLLECT = "quickpyt_cash_collect"
    const val QUICK_PAYMENT_T2P_COLLECT = "quickpyt_t2p_collect"
    const val QUICK_PAYMENT_SQUARE_COLLECT = "quickpyt_square_collect"

    //Stripe Collect Payment
    const val PAYMENT_CHECKOUT_CARD_COLLECT = "aptwdgt_card_collect"
    const val PAYMENT_CHECKOUT_CASH_COLLECT = "aptwdgt_cash_collect"
    const val PAYMENT_CHECKOUT_SQUARE_COLLECT = "aptwdgt_square_collect"
    const val PAYMENT_CHECKOUT_T2P_COLLECT = "aptwdgt_t2p_collect"
    /**
     * The add and select location events belong to the location choice that TapToPayUseCase raises
     * when no saved location is listed.
     */
    const val PAYMENT_CHECKOUT_T2P_ADD_LOCATION = "aptwdgt_t2pchkout_addlocation"
    const val PAYMENT_CHECKOUT_T2P_SELECT_LOCATION = "aptwdgt_t2pchkout_selectlocation"
    const val PAYMENT_CHECKOUT_T2P_BACK_CLICKED = "aptwdgt_t2pchkout_back"
    /**
     * Same value as the literal tracked when TapToPayUseCase records a tap-to-pay payment.
     */
    const val PAYMENT_CHECKOUT_T2P_CHECKOUT_SUCCESS = "aptwdgt_t2pchkout_success"
    /**
     * Same value as the literal tracked on any card-collection failure in TapToPayUseCase, not
     * only on a customer cancel.
     */
    const val PAYMENT_CHECKOUT_T2P_PAYMENT_CANCELLED = "aptwdgt_t2pchkout_cancel"
    const val PAYMENT_CHECKOUT_T2P_ASK_ADMIN = "aptwdgt_t2p_askadmin"
    const val PAYMENT_CHECKOUT_T2P_DEVICE_NOT_SUPPORTED = "aptwdgt_t2p_devicenotsupported"
    const val PAYMENT_CHECKOUT_DENY_LOCATION_PERMISSION = "aptwdgt_t2pgps_deny"

    //Payment Flow
    const val COLLECT_PAYMENT_CANCEL_CLICK = "aptwdgt_pytcnfrmfpopup_cancel"
    const val COLLECT_PAYMENT_YES_CLICK = "aptwdgt_pytcnfrmpopup_yes"

    //Payment Receipt
    const val SHARE_PAYMENT_RECEIPT = "aptwdgt_pytrcpt_share"

    //Issue Refund
    const val REFUND_CTA_IN_ISSUE_REFUND = "aptwdgt_pytissue_rfnd"
    const val ISSUE_REFUND_POPUP_YES = "aptwdgt_pytcnfrmpopup_rfndyes"
    const val ISSUE_REFUND_POPUP_CANCEL = "aptwdgt_pytcnfrmfpopup_rfndcncl"
    const val TRANSACTION_HISTORY_PAYMENT_RECEIPT_SHARE = "pythistory_pytrcpt_share"
    const val TRANSACTION_HISTORY_PAYMENT_RECEIPT_REFUND = "pythistory_pytissue_rfnd"

    const val NO_ACTIVE_PAYMENTS_GO_TO_SETTING = "aptwdgt_pyt_settings"

    //Square Re-Onboarding
    const val SQUARE_PROMPT_SHOW = "aptwdgt_squarereintprompt_show"
    const val SQUARE_PROMPT_CANCEL = "aptwdgt_squarereintprompt_cancel"
    const val SQUARE_PROMPT_GOTO = "aptwdgt_squarereintprompt_goto"
    const val SQUARE_PROMPT_HELP = "aptwdgt_squarereintprompt_help"

    //Add item
    const val ADD_ITEM_DONE_CLICK = "aptwdgt_pytadditem_additemdone"
    /**
     * Completion events for adding an item or a discount, matching the Add Item and Add Discount
     * Checkout components.
     */
    const val ADD_DISCOUNT_DONE_CLICK = "aptwdgt_pytdiscount_discounadded"
}
