/*
 * Lists the payment methods a receipt or refund can show, each pairing a display value with a
 * title string resource and drawable resources for its icon and logo.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.nordevio.paymentplugin.R

/**
 * logoResId defaults to iconResId, and no entry overrides it, so each mode's logo is the same
 * drawable as its icon.
 */
enum class PaymentMode(
	val value: String,
	@field:StringRes val titleResId: Int,
	@field:DrawableRes val iconResId: Int,
	@field:DrawableRes val logoResId: Int = iconResId
) {
	CASH(
		value = "Cash",
		titleResId = R.string.payment_cash,
		iconResId = R.drawable.ic_cash_mode
	),
	SQUARE(
		value = "Square",
		titleResId = R.string.payment_square,
		iconResId = R.drawable.ic_payment_square
	),
	STRIPE_CARD(
		value = "Stripe",
		titleResId = R.string.payment_card,
		iconResId = R.drawable.logo_stripe
	),
	TAP_TO_PAY(
		value = "Tap to Pay",
		titleResId = R.string.payment_tap_to_pay,
		iconResId = R.drawable.ic_tap_to_pay_circle
	),
	LAWPAY(
		value = "LawPay",
		titleResId = R.string.payment_lawpay,
		iconResId = R.drawable.ic_payment_lawpay
	),
	PayPal(
		value = "PayPal",
		titleResId = R.string.payment_paypal,
		iconResId = R.drawable.ic_payment_paypal
	)
}
