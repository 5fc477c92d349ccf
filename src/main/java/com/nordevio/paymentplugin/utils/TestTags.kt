/*
 * Collects fixed string keys for marking and finding interface elements, grouped by screen area
 * from amount entry through payment tabs, activation, location choice, history, receipts and
 * refunds. Every value is distinct, so each key picks out one kind of element only. Values mix
 * snake_case and camelCase and must be matched exactly as written.
 */
package com.nordevio.paymentplugin.utils

object TestTags {
    /**
     * These two keys belong to none of the screen groups below.
     */
    const val CUSTOM_BUTTON_TAG = "customButtonTag"
    const val CUSTOM_INPUT_TAG = "customInputTag"

    // Amount detail Tags:-
    const val AMOUNT_IN_NUMBER = "amount_in_number"
    const val AMOUNT_IN_PERCENTAGE = "amount_in_percentage"
    const val ADDITIONAL_AMOUNT = "additional_amount"
    const val DISCOUNT = "discount"
    const val SUBTOTAL = "subtotal"
    const val TOTAL = "total"
    /**
     * The constant name and its value differ here, so lookups depend on the text "back", not on
     * the name BACK_BUTTON.
     */
    const val BACK_BUTTON = "back"
    const val REDUCTION = "reduction"
    const val AMOUNT = "amount"
    const val SAVE = "save"

    // Payment method tab Tags:-
    const val CASH_TAB = "cash_tab"
    const val STRIPE_TAB = "stripe_tab"
    const val SQUARE_TAB = "square_tab"

    // Activate/deactivate payment tab
    const val ACTIVATE_PAYMENT_TAB = "activate_payment"
    const val ACTIVATE_STRIPE_TAB = "activate_stripe"
    const val DEACTIVATE_PAYMENT_TAB = "deactivate_payment"

    // Square location tab
    const val SQUARE_LOCATION_TAB = "square_location_tab"
    const val SELECT_SQUARE_LOCATION = "select_location"
    const val OPEN_SQUARE_LOCATION_TAB = "open_square_location_tab"

    // configuration detail tags
    const val CONFIGURATION_UPDATED = "updated"
    /**
     * Cash deactivation sits with the configuration detail keys rather than with the activate and
     * deactivate group above.
     */
    const val DEACTIVATE_CASH_TAB = "deactivate_cash"

    // Payment setting tab tag
    const val LOCATION_TEXT = "locaton_next"
    const val SUPPORT_CASH_ARTICLE = "setmore_cashpayment_article"
    const val SUPPORT_EMAIL = "setmore_help_email"

    // Appointment transaction history tab Tags:-
    const val PAYMENT_HISTORY_TAB = "payment_history_tab"
    const val CUSTOMER_BOOKING_TAB = "customer_booking_tab"
    const val CHARGE = "charge"
    const val PAYMENT_FULL = "payment_full"
    const val PAYMENT_OPTIONAL = "payment_optional"

    //Payment History Boxes
    const val ALL_PAYMENT_LIST = "all_payment_list"

    //Payment Detail Tag
    const val PAYER_NAME = "payer_name"
    const val FEE_NAME = "fee_name"
    const val PAYMENT_MODE = "payment_mode"
    const val PAYMENT_DATE = "payment_date"
    const val COPY_TRANSACTION_ID = "copy_transaction_id"
    const val SHARE_RECEIPT = "share_receipt"

    //Refund Payment detail Tag
    const val REFUND_PAYMENT_DATE = "refund_payment_date_tag"

    //Accept Payment Tag
    const val ACCEPT_PAYMENT_TAG = "accept_payment_tag"

    //Refund Payment tag
    const val REFUND_PAYMENT_TAG = "refund_payment_tag"

    //Payment Tag
    const val PAYMENT_ACTIVATION_TAG = "activationToggleTag"
    /**
     * This group uses camelCase values, unlike the snake_case groups above, so a search written in
     * one style will not match the other.
     */
    const val PAYMENT_TYPE_TAG = "paymentTypeTag"
    const val PURCHASE_DETAIL_TAG = "purchaseDetailTag"
    const val RECEIPT_DETAIL_TAG = "receiptDetailTag"
    const val HELP_SUPPORT_TAG = "helpLayoutTag"
}
