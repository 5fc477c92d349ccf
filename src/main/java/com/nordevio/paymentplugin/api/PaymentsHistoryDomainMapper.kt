/*
 * Turns raw payment records into history rows for display. For each record it combines the first
 * line item's name with the matching contact's display name, formats the payment instant as a
 * local date and a 12-hour time, and looks up a currency symbol from the injected country list. A
 * record with any refund is marked refunded, and its first refund is attached as a transaction.
 */
package com.nordevio.paymentplugin.api

import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.DisplayNameHelper
import com.nordevio.paymentplugin.api.model.Payment
import com.nordevio.paymentplugin.api.model.toTransaction
import com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.domain.model.PaymentHistoryDomainModel
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale
import javax.inject.Inject

class PaymentsHistoryDomainMapper @Inject constructor(
    private val countryDtoList: CountryDtoList
) {
    fun mapToPaymentHistoryDomain(
        payments: List<Payment>,
        contacts: List<Contact>
    ): List<PaymentHistoryDomainModel> {
        // Produces exactly one model per payment, in the input order.
        return payments.map { paymentResponse ->
            val transactionItem = paymentResponse.lineItems.firstOrNull()
            // This is null when the payment has no line items.
            val contactName = transactionItem?.name
            // The contact is the first one whose id equals the payment's `endCustomerKey`, or null
            // if none matches.
            val contact = contacts.firstOrNull { it.id == paymentResponse.endCustomerKey }
            val contactDisplayName =
                contact?.let { DisplayNameHelper.getContactDisplayName(it) }?.first
            // Null parts are dropped before joining. For example, an item "Cut" with contact "Ana"
            // gives "Cut, Ana", and when both are missing the result is an empty string.
            val description = listOfNotNull(contactName, contactDisplayName).joinToString()
            // Any entry in `refundedBy` counts as a refund, and it overrides the server status
            // with "REFUNDED".
            val isRefund = paymentResponse.refundedBy.isNotEmpty()
            val transactionResponse = paymentResponse.toTransaction()
            PaymentHistoryDomainModel(
                serviceName = description,
                contact = contact,
                date = formatDate(paymentResponse.paymentDate),
                time = formatTime(paymentResponse.paymentDate),
                source = paymentResponse.paymentProviderType,
                isRefunded = isRefund,
                status = if (isRefund) "REFUNDED" else paymentResponse.status,
                currencySymbol = currencySymbol(paymentResponse),
                transaction = transactionResponse,
                // The refund carries the original payment's items and transaction id
                refundTransaction = paymentResponse.refundedBy.firstOrNull()?.toTransaction()
                    ?.copy(
                        listOfItem = transactionResponse.listOfItem,
                        transactionId = transactionResponse.transactionId
                    ),
                totalAmount = paymentResponse.totalAmount
            )
        }
    }

    /**
     * Matches the payment's currency code case-insensitively and falls back to an empty string
     * when no country lists it.
     */
    private fun currencySymbol(paymentResponse: Payment): String {
        return countryDtoList.find {
            it.currencyCode.equals(paymentResponse.totalAmount.currency, true)
        }?.currencySymbol ?: ""
    }

    /**
     * Formats in the device time zone with a 12-hour clock and a localized AM/PM marker, so 14:05
     * local becomes "02:05 PM". If parsing fails, it returns the raw timestamp unchanged.
     */
    private fun formatTime(timestamp: String): String {
        val formatter = DateTimeFormatter.ofPattern("hh:mm a", getCurrentLocale())
            .withZone(ZoneId.systemDefault())

        return try {
            val instant = Instant.parse(timestamp)
            formatter.format(instant)
        } catch (e: Exception) {
            timestamp
        }
    }

    /**
     * Only a `DateTimeParseException` is caught; that case yields a null date rather than the raw
     * text.
     */
    private fun formatDate(timestamp: String): LocalDate? {
        return try {
            val instant = Instant.parse(timestamp)
            instant.atZone(ZoneId.systemDefault()).toLocalDate()
        } catch (e: DateTimeParseException) {
            null
        }
    }

    /**
     * Only "es" and "pt" get their own locale, and any other selected language uses English.
     */
    private fun getCurrentLocale(): Locale {
        return when (LanguagePreference.selectedLanguage) {
            "es" -> Locale("es", "ES")
            "pt" -> Locale("pt", "PT")
            else -> Locale.ENGLISH
        }
    }
}
