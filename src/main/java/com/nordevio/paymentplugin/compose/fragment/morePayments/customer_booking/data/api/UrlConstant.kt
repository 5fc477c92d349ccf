/*
 * Chooses the customer-booking base URL by app mode.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.api

import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.paymentplugin.utils.PaymentPreference

object UrlConstant {
    /**
     * Fixed at first access to the object; any mode other than LIVE yields staging.
     */
    val CUSTOMER_BOOKING_BASE_URL: String =
        if (PaymentPreference.appMode == AppMode.LIVE.ordinal) "https://live-services.example/" else "https://staging-services.example/"
}
