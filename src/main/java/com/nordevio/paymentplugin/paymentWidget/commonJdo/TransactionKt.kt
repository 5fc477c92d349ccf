/*
 * Maps a Transaction into a payment-history entry and looks up its currency symbol from the JSON
 * in its metadata, defaulting to USD.
 */
@file:JvmName("TransactionKt")

package com.nordevio.paymentplugin.paymentWidget.commonJdo

import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.common_list.currencyHelper.CurrencyHelper
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.PaymentHistoryJdo
import org.json.JSONException
import org.json.JSONObject

/**
 * A null status gives FAILED, a null or blank amount gives 0.0 (for example "12.5" gives 12.5),
 * and a null date gives an empty string.
 */
fun Transaction.toPaymentHistoryJdo(contact: Contact?, currency: String): PaymentHistoryJdo =
    PaymentHistoryJdo(
        responseStatus ?: "FAILED",
        amount?.takeIf { it.isNotBlank() }?.toDouble() ?: 0.0,
        true,
        paymentDate ?: "",
        transaction = this,
        originalTransaction = this,
        contact = contact,
        currency = currency,
    )

fun CountryDtoList.getCurrencySymbolForTransaction(
    transaction: Transaction?,
): String {
    return try {
        // This is null when the transaction, its metaInfo or its data is null. A missing currency
        // key or invalid JSON throws JSONException, which is caught below.
        val currencyCode = transaction?.metaInfo?.data?.let {
            JSONObject(it).getString("currency")
        }
        CurrencyHelper.getCurrencySymbol(currencyCode ?: "USD", this)
    } catch (e: JSONException) {
        CurrencyHelper.getCurrencySymbol("USD", this)
    }
}
