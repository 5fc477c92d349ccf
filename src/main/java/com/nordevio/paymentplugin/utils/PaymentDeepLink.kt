/*
 * Builds navigation URIs for screens under one shared android-app base. Each getter joins a fixed
 * route with its arguments as path segments, except the share-receipt screen, which uses query
 * parameters. Arguments are inserted through their string form with no encoding, so booleans
 * become "true" or "false" and a null becomes the text "null". Callers must keep values free of
 * "/", "?", "#" and "&", since those characters would change how the URI splits into segments or
 * parameters.
 */
package com.nordevio.paymentplugin.utils

import android.net.Uri
import androidx.core.net.toUri
import com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionSegment

object PaymentDeepLink  {
    /**
     * Every route below is built from this base, so changing it changes every URI the object
     * returns.
     */
    private const val DOMAIN = "android-app://anywhere.paymentPlugin"
    private const val PAYMENT_REFUND_FRAGMENT = "$DOMAIN/paymentRefundFragment"
    private const val PAYMENT_RECEIPT_FRAGMENT = "$DOMAIN/paymentReceiptFragment"
    private const val PAYMENT_CHECKOUT_FRAGMENT = "$DOMAIN/paymentCheckoutFragment"
    private const val PAYMENT_CHECKOUT_DIALOG = "$DOMAIN/paymentCheckoutDialogFragment"
    private const val PAYMENT_PREFERENCE = "$DOMAIN/paymentPreferenceFragment"
    private const val CHARGES_AND_REDUCTIONS_FRAGMENT = "$DOMAIN/chargesAndReductionsFragment"
    private const val CHARGES_AND_REDUCTIONS_DIALOG = "$DOMAIN/chargesAndReductionsDialog"
    private const val CUSTOMER_BOOKING = "$DOMAIN/customerBookingSummaryFragment"
    private const val WEB_VIEW = "$DOMAIN/shareReceiptAndSupportFragment"
    private const val ADDITION_REDUCTION = "$DOMAIN/additionReductionFragment"
    private const val ADD_ITEM_FRAGMENT = "$DOMAIN/addItemFragment"
    private const val ADD_DISCOUNT_CHECKOUT_FRAGMENT = "$DOMAIN/addDiscountCheckoutFragment"
    private const val PAYMENT_CUSTOMER_LISTING_FRAGMENT = "$DOMAIN/customerListingFragment"
    private const val GATEWAY_LISTING = "$DOMAIN/gatewayListingFragment"
    private const val GATEWAY_ACTIVATION = "$DOMAIN/activationFragment"
    private const val TAKE_PAYMENTS = "$DOMAIN/takePayments"
    private const val QUICK_PAYMENT_DIALOG = "$DOMAIN/quickPaymentDialog" 
    private const val QUICK_PAYMENT_FRAGMENT = "$DOMAIN/quickPaymentFragment"
    private const val PAYMENTS_HISTORY = "$DOMAIN/paymentsHistoryFragment"
    private const val INSTALL_POS = "$DOMAIN/installPOSFragment"
    private const val SQUARE_LOCATION = "$DOMAIN/chooseSquareLocationFragment"

    fun getGatewayListingFragmentDeepLink(
        isFromAppointment: Boolean = false,
        deepLink: String? = null
    ): Uri {
        // With the defaults this yields ".../gatewayListingFragment/false/null", because a null
        // deepLink is interpolated as the literal text "null", not dropped.
        return "$GATEWAY_LISTING/$isFromAppointment/$deepLink".toUri()
    }

    fun getGatewayActivationFragmentDeepLink(paymentType: String): Uri {
        return "$GATEWAY_ACTIVATION/${paymentType}".toUri()
    }

    fun getShareReceiptAndSupportFragmentDeepLink(
        type: String,
        transactionId: String? = null,
        companyId: String? = null
    ): Uri {
        // The type parameter is always present. transactionId and companyId are added only as a
        // pair: if either is null, neither is appended. For example, type "x" with only
        // transactionId set yields "...?type=x".
        val stringBuilder = StringBuilder(WEB_VIEW)
        stringBuilder.append("?type=$type")
        if (transactionId != null && companyId != null) {
            stringBuilder.append("&transactionId=${transactionId}")
            stringBuilder.append("&companyId=${companyId}")
        }
        return stringBuilder.toString().toUri()
    }

    fun getChooseSquareLocationFragmentDeepLink(): Uri {
        return SQUARE_LOCATION.toUri()
    }

    fun getInstallPOSFFragmentDeepLink(): Uri {
        return INSTALL_POS.toUri()
    }

    fun getPaymentsHistoryFragmentDeepLink(isFromAppointment: Boolean = false): Uri {
        // The flag is always written as a segment, so the default call yields
        // ".../paymentsHistoryFragment/false".
        return "$PAYMENTS_HISTORY/${isFromAppointment}".toUri()
    }

    fun getAdditionReductionFragmentDeepLink(): Uri {
        return ADDITION_REDUCTION.toUri()
    }

    fun getCustomerBookingFragmentDeepLink(): Uri {
        return CUSTOMER_BOOKING.toUri()
    }

    fun getPaymentPreferenceFragmentDeepLink(): Uri {
        return PAYMENT_PREFERENCE.toUri()
    }

    internal fun getChargesAndReductionsFragmentDeepLink(
        isEditClicked: Boolean = false,
        index: Int = -1,
        segment: ChargeOrReductionSegment = ChargeOrReductionSegment.CHARGE
    ): Uri {
        // With the defaults the path ends in "/false/-1/" followed by the segment's string form.
        // Index is written as is, so negative values appear with their minus sign.
        return "$CHARGES_AND_REDUCTIONS_FRAGMENT/${isEditClicked}/$index/${segment}".toUri()
    }

    internal fun getChargesAndReductionsDialogDeepLink(
        isEditClicked: Boolean = false,
        index: Int = -1,
        segment: ChargeOrReductionSegment = ChargeOrReductionSegment.CHARGE
    ): Uri {
        // Uses the same segment order as the fragment variant above, and only the route differs,
        // so both must change together to stay consistent.
        return "$CHARGES_AND_REDUCTIONS_DIALOG/${isEditClicked}/$index/${segment}".toUri()
    }

    fun getPaymentCheckOutFragmentDeepLink(
        paymentSource: PaymentSource = PaymentSource.NONE,
        totalAmount: String = "0",
        currencySymbol: String = "$"
    ): Uri {
        // The amount and symbol are raw strings. The default call ends in "/0/$" after the payment
        // source's string form.
        return "$PAYMENT_CHECKOUT_FRAGMENT/${paymentSource}/$totalAmount/$currencySymbol".toUri()
    }

    fun getPaymentCheckOutDialogDeepLink(
        paymentSource: PaymentSource = PaymentSource.NONE,
        totalAmount: String = "0",
        currencySymbol: String = "$"
    ): Uri {
        return "$PAYMENT_CHECKOUT_DIALOG/${paymentSource}/$totalAmount/$currencySymbol".toUri()
    }

    fun getPaymentReceiptFragmentDeepLink(
        source: String,
        isFromAppointment: Boolean = false,
        paymentSource: PaymentSource = PaymentSource.NONE,
        currencyCode: String = ""
    ): Uri {
        // An empty currencyCode leaves an empty last segment, so the default URI ends with a
        // trailing slash after the payment source.
        return "$PAYMENT_RECEIPT_FRAGMENT/$source/$isFromAppointment/$paymentSource/$currencyCode".toUri()
    }

    fun getPaymentRefundFragmentDeepLink(
        isFromAppointment: Boolean = false,
        paymentSource: PaymentSource,
        currencyCode: String = ""
    ): Uri {
        // paymentSource has no default but follows a defaulted parameter, so a caller that skips
        // isFromAppointment must pass paymentSource by name.
        return "$PAYMENT_REFUND_FRAGMENT/${isFromAppointment}/${paymentSource}/$currencyCode".toUri()
    }

    fun getPaymentCustomerListingFragmentDeepLink(isFromAppointment: Boolean = false): Uri{
        return "$PAYMENT_CUSTOMER_LISTING_FRAGMENT/$isFromAppointment".toUri()
    }
    
    fun getPaymentAddItemFragmentDeepLink(): Uri{
        return ADD_ITEM_FRAGMENT.toUri()
    }
    
    fun getPaymentAddDiscountFragmentDeepLink(): Uri{
        return ADD_DISCOUNT_CHECKOUT_FRAGMENT.toUri()
    }

    fun getTakePaymentsDeepLink(isFromAppointment: Boolean = false): Uri {
        return "$TAKE_PAYMENTS/${isFromAppointment}".toUri()
    }

    fun getQuickPaymentDialogDeepLink(): Uri{
        // Wrapping the constant in a template produces the same string as the constant itself.
        return "$QUICK_PAYMENT_DIALOG".toUri()
    }
    
    fun getQuickPaymentFragmentDeepLink(): Uri{
        return "$QUICK_PAYMENT_FRAGMENT".toUri()
    }
}
