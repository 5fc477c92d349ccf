/*
 * Builds JSON charge requests from a PaymentType or explicit values and sends them through
 * PaymentCheckOutApi for cash, Square and Stripe payments, reporting failures to Sentry. Each
 * gateway call needs an account ID and a brand ID. Both come from PaymentPreference, except the
 * Square intent, which takes its account ID from the PaymentType. If either is missing, no call is
 * made. Decimal amount strings become minor units by multiplying by 100. Two builders produce the
 * request bodies: constructChargeInput writes the CreatePaymentRequest shape for cash and sync
 * calls, and constructChargeRequestForStripe writes the CreatePaymentRequestV2 shape for the
 * Stripe client secret.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.repository

import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.paymentplugin.api.model.LineItem
import com.nordevio.paymentplugin.api.model.MetaData
import com.nordevio.paymentplugin.api.model.PaymentLineItem
import com.nordevio.paymentplugin.api.model.PaymentLineItemMetaData
import com.nordevio.paymentplugin.enums.PaymentsSentry
import com.nordevio.paymentplugin.paymentWidget.commonJdo.LineItemJdo
import com.nordevio.paymentplugin.paymentWidget.commonJdo.toPaymentLineItem
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.api.PaymentCheckOutApi
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.request.CreatePaymentRequest
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.request.CreatePaymentRequestV2
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.response.CreatePaymentResponse
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.response.StripeClientSecretResponse
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.response.SquarePaymentIntentRequest
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.PaymentCheckoutRepository
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.model.PaymentType
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.request.AmountMoney
import com.nordevio.paymentplugin.taptopay.ApiError
import com.nordevio.paymentplugin.taptopay.EndCustomerDetails
import com.nordevio.paymentplugin.utils.PaymentLog
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.google.gson.Gson

import io.sentry.SentryLevel

import java.math.BigDecimal
import java.util.UUID

/**
 * Most methods turn every failure into a null or failed result, not an exception, so callers only
 * check the returned value. createSquarePaymentIntent is the exception: it returns a Result built
 * by runSuspendCatching.
 */
class PaymentCheckoutRepositoryImpl(
    private val paymentCheckOutApi: PaymentCheckOutApi
) : PaymentCheckoutRepository {
    /**
     * Sentry module tag and titles shared by all methods. Stripe client-secret failures use their
     * own title; cash and sync failures share the transaction-failed title.
     */
    val sentryModuleTag = PaymentsSentry.Payment.baseValue
    val sentryTitleTransactionFailed = PaymentsSentry.TransactionFailed.baseValue
    val sentryTittleStripeClientSecret = PaymentsSentry.StripeClientSecret.baseValue
    /**
     * Shared Gson used by constructChargeRequestForStripe and by Stripe error-body parsing. With
     * default settings it leaves null fields out of the JSON.
     */
    val gson = Gson()

    /**
     * Returns the body only when the HTTP call succeeds and body.status is exactly true; any other
     * outcome returns null. Only an EventPayment contributes productKey and contact id; other
     * PaymentType cases send neither.
     */
    override suspend fun createCashPayment(
        paymentType: PaymentType,
    ): CreatePaymentResponse? {
        return try {
            // Mode "Cash" keeps the Stripe-only fields (uniqueId, customerName, paymentIntentId)
            // out of the request.
            val requestString = constructChargeInput(
                paymentType.totalAmount,
                paymentType.lineItem,
                (paymentType as? PaymentType.EventPayment)?.productKey,
                (paymentType as? PaymentType.EventPayment)?.contact?.id,
                mode = "Cash",
            )
            PaymentLog.errorLog("Cash Input - ", requestString)

            // The nested lets mean the request is sent only if both accountId and cashBrandId are
            // set. Otherwise response stays null and the fallback Sentry branch below reports it.
            val response = PaymentPreference.accountId?.let { accountId ->
                PaymentPreference.cashBrandId?.let { brandId ->
                    paymentCheckOutApi.createCashPayment(
                        cashBrandID = brandId, accountID = accountId, rawInput = requestString
                    )
                }
            }
            // If there is no response or no body, this logs the text "null".
            PaymentLog.errorLog("Cash Response -", response?.body().toString())
            // The elvis below tests the value of this let. A successful body whose status is not
            // true ends the inner let with Unit, not null, so that case reports nothing to Sentry
            // and just falls through to null.
            response?.let {
                if (it.isSuccessful) {
                    it.body()?.let { body ->
                        if (body.status == true) return body
                    }
                } else {
                    // The trace header is attached so a failed call can be matched to the server
                    // trace; an absent header is sent as an empty string.
                    val failedTraceId = it.headers().get("x-cloud-trace-context") ?: ""
                    SentryHelper.captureMessage(
                        sentryTitleTransactionFailed,
                        sentryModuleTag,
                        additionInfo = mapOf(
                            "x-cloud-trace-context" to failedTraceId,
                            "gateway" to "Cash",
                            "ResponseCode" to it.code().toString(),
                            "requestParam" to requestString
                        )
                    )
                }
            } ?: run {
                // No response at all, or a successful one without a body
                val failedTraceId = response?.headers()?.get("x-cloud-trace-context") ?: ""
                // When response is null, failedTraceId is empty and no ResponseCode is available,
                // so this report has one fewer field than the non-success one.
                SentryHelper.captureMessage(
                    sentryTitleTransactionFailed,
                    sentryModuleTag,
                    additionInfo = mapOf(
                        "x-cloud-trace-context" to failedTraceId,
                        "gateway" to "Cash",
                        "requestParam" to requestString
                    )
                )
            }
            null
        } catch (e: Exception) {
            // Catches network errors and NumberFormatException from toBigDecimal when an amount
            // string is not numeric, e.g. "" or "12,50".
            PaymentLog.errorLog("CREATE_CASH_PAYMENT", e.message.toString())
            SentryHelper.captureMessage(
                sentryTitleTransactionFailed,
                sentryModuleTag,
                exception = e,
                sentryLevel = SentryLevel.ERROR
            )
            null
        }
    }

    /**
     * Same flow as createCashPayment, but it takes explicit values instead of a PaymentType and
     * reports at ERROR level. The empty customerName never reaches the request because only mode
     * "Stripe" copies it.
     */
    override suspend fun createSquarePaymentSync(
        totalAmount: String,
        startDate: String,
        endDate: String,
        posTransactionId: String,
        lineItem: List<LineItemJdo>,
        productKey: String,
        customerKey: String
    ): CreatePaymentResponse? {
        return try {
            val requestString = constructChargeInput(
                totalAmount = totalAmount,
                lineItem = lineItem,
                productKey = productKey,
                customerKey = customerKey,
                customerName = "",
                mode = "Square"
            )

            PaymentLog.errorLog("Square Input - ", requestString)

            // Needs both accountId and squareBrandId; the date range, POS transaction id and the
            // raw JSON are forwarded unchanged.
            val response = PaymentPreference.accountId?.let { accountId ->
                PaymentPreference.squareBrandId?.let { squareBrandId ->
                    paymentCheckOutApi.syncSquarePayments(
                        squareBrandId,
                        accountId,
                        startDate,
                        endDate,
                        posTransactionId,
                        "gateway",
                        requestString
                    )
                }
            }

            PaymentLog.errorLog("Square Response -", response?.body().toString())

            response?.let {
                if (it.isSuccessful) {
                    it.body()?.let { body ->
                        if (body.status == true) return body
                    }
                } else {
                    val failedTraceId = it.headers().get("x-cloud-trace-context") ?: ""
                    SentryHelper.captureMessage(
                        sentryTitleTransactionFailed,
                        sentryModuleTag,
                        additionInfo = mapOf(
                            "x-cloud-trace-context" to failedTraceId,
                            "gateway" to "Square",
                            "ResponseCode" to it.code().toString(),
                            "requestParam" to requestString
                        ),
                        sentryLevel = SentryLevel.ERROR
                    )
                }
            } ?: run {
                // No response at all, or a successful one without a body
                val failedTraceId = response?.headers()?.get("x-cloud-trace-context") ?: ""
                SentryHelper.captureMessage(
                    sentryTitleTransactionFailed,
                    sentryModuleTag,
                    additionInfo = mapOf(
                        "x-cloud-trace-context" to failedTraceId,
                        "gateway" to "Square",
                        "requestParam" to requestString
                    ),
                    sentryLevel = SentryLevel.ERROR
                )
            }
            null
        } catch (e: Exception) {
            PaymentLog.errorLog("CREATE_SQUARE_PAYMENT", e.message.toString())
            SentryHelper.captureMessage(
                sentryTitleTransactionFailed,
                sentryModuleTag,
                exception = e,
                sentryLevel = SentryLevel.ERROR
            )
            null
        }
    }

    /**
     * Builds the V2 request with the payment method id and a fresh random referenceId, so every
     * call carries a distinct reference. A non-event payment sends an empty customer key, which
     * the builder turns into no end-customer details.
     */
    override suspend fun createStripeClientSecret(
        paymentType: PaymentType,
        paymentMethodId: String,
    ): StripeClientSecretResponse? {
        return try {
            val requestString = constructChargeRequestForStripe(
                totalAmount = paymentType.totalAmount,
                lineItem = paymentType.lineItem,
                customerKey = (paymentType as? PaymentType.EventPayment)?.contact?.id ?: "",
                mode = "Stripe",
                appointmentIds = (paymentType as? PaymentType.EventPayment)?.productKey,
                paymentMethodId = paymentMethodId,
                referenceId = UUID.randomUUID().toString()
            )
            PaymentLog.errorLog("Stripe Input - ", requestString)
            // Here the account ID is passed as the API's customerKey argument.
            val response = PaymentPreference.accountId?.let {
                PaymentPreference.stripeBrandId?.let { it1 ->
                    paymentCheckOutApi.getStripeClientSecret(
                        stripeBrandID = it1,
                        customerKey = it,
                        rawInput = requestString
                    )
                }
            }
            PaymentLog.errorLog("Stripe Response -", "${response?.code()}")

            // Unlike the other methods, missing account or brand IDs return null here without a
            // Sentry report.
            if (response == null) return null
            // A successful response returns its body unchecked, even if the body is null or
            // reports status false.
            return if (response.isSuccessful)
                response.body()
            else {
                val failedTraceId = response.headers().get("x-cloud-trace-context").orEmpty()
                SentryHelper.captureMessage(
                    title = sentryTittleStripeClientSecret,
                    moduleTag = sentryModuleTag,
                    additionInfo = mapOf(
                        "x-cloud-trace-context" to failedTraceId,
                        "gateway" to "Stripe",
                        "responseCode" to "${response.code()}",
                        "requestParam" to requestString
                    ),
                    sentryLevel = SentryLevel.ERROR
                )
                // On failure, the error body's errorDetails becomes the message so the caller can
                // show the gateway's reason. A missing or empty body makes fromJson fail or return
                // null; that throws inside this try, and the catch gives the fallback message
                // instead.
                try {
                    val errorBody = response.errorBody()?.charStream()
                    val error = gson.fromJson(errorBody, ApiError::class.java).errorDetails
                    return StripeClientSecretResponse(status = false, message = error)
                } catch (e: Exception) {
                    return StripeClientSecretResponse(
                        status = false,
                        message = "Failed to parse error body: ${e.localizedMessage}"
                    )
                }
            }
        } catch (e: Exception) {
            // Only exceptions outside the error-body parsing reach this catch, and it returns
            // null, not a status-false response.
            PaymentLog.errorLog("Create_Stripe_Secret", e.message.toString())
            SentryHelper.captureMessage(
                sentryTittleStripeClientSecret,
                sentryModuleTag,
                exception = e,
                sentryLevel = SentryLevel.ERROR
            )
            null
        }
    }

    /**
     * Uses the older CreatePaymentRequest shape. Mode "Stripe" adds PaymentPreference.uniqueId,
     * the contact's full name and the payment intent id. The success, status and Sentry handling
     * match createCashPayment, with ERROR level.
     */
    override suspend fun createStripePaymentSync(
        paymentType: PaymentType,
        paymentIntentId: String,
    ): CreatePaymentResponse? {
        return try {
            val requestString = constructChargeInput(
                totalAmount = paymentType.totalAmount,
                lineItem = paymentType.lineItem,
                productKey = (paymentType as? PaymentType.EventPayment)?.productKey,
                customerKey = (paymentType as? PaymentType.EventPayment)?.contact?.id,
                customerName = (paymentType as? PaymentType.EventPayment)?.contact?.fullName,
                mode = "Stripe",
                paymentIntentId = paymentIntentId ?: "",
            )
            PaymentLog.errorLog("Stripe Input - ", requestString)

            // Needs both accountId and stripeBrandId, otherwise the fallback branch reports a
            // missing response.
            val response = PaymentPreference.accountId?.let { accountId ->
                PaymentPreference.stripeBrandId?.let { stripeBrandId ->
                    paymentCheckOutApi.syncStripePayments(
                        stripeBrandId,
                        accountId,
                        rawInput = requestString
                    )
                }
            }
            PaymentLog.errorLog("Stripe Response -", response?.body().toString())
            response?.let {
                if (it.isSuccessful) {
                    it.body()?.let { body ->
                        if (body.status == true) return body
                    }
                } else {
                    val failedTraceId = it.headers().get("x-cloud-trace-context").orEmpty()
                    SentryHelper.captureMessage(
                        sentryTitleTransactionFailed,
                        sentryModuleTag,
                        additionInfo = mapOf(
                            "x-cloud-trace-context" to failedTraceId,
                            "gateway" to "Stripe",
                            "ResponseCode" to it.code().toString(),
                            "requestParam" to requestString
                        ),
                        sentryLevel = SentryLevel.ERROR
                    )
                }
            } ?: run {
                // No response at all, or a successful one without a body
                val failedTraceId = response?.headers()?.get("x-cloud-trace-context").orEmpty()
                SentryHelper.captureMessage(
                    sentryTitleTransactionFailed,
                    sentryModuleTag,
                    additionInfo = mapOf(
                        "x-cloud-trace-context" to failedTraceId,
                        "gateway" to "Stripe",
                        "requestParam" to requestString
                    ),
                    sentryLevel = SentryLevel.ERROR
                )
            }
            null
        } catch (e: Exception) {
            PaymentLog.errorLog("Create_Stripe_Secret", e.message.toString())
            SentryHelper.captureMessage(
                sentryTitleTransactionFailed,
                sentryModuleTag,
                exception = e,
                sentryLevel = SentryLevel.ERROR
            )
            null
        }
    }

    /**
     * Failures, including a missing Square brand ID, surface through the returned Result; on
     * success the value is the response's referenceId.
     */
    override suspend fun createSquarePaymentIntent(
        paymentType: PaymentType
    ): Result<String> = runSuspendCatching {
        // A fresh UUID per call identifies this intent request.
        val uniqueId = UUID.randomUUID().toString()

        val payment = paymentType as? PaymentType.EventPayment
        // BigDecimal keeps the decimal exact, and toLong drops any leftover fraction: "19.99"
        // gives 1999, and "12.345" gives 1234.5, truncated to 1234.
        val amount = paymentType.totalAmount.toBigDecimal()
            .multiply(BigDecimal.valueOf(100))
            .toLong()
        // Unlike the charge builders, this uses the PaymentType's own currency, not
        // ContactAppPreferences.currencyCode.
        val amountMoney = AmountMoney(amount, paymentType.currency)

        // For a non-event payment, the appointment list holds one empty string and the customer id
        // is empty.
        val request = SquarePaymentIntentRequest(
            uniqueId,
            listOf(payment?.productKey ?: ""),
            EndCustomerDetails(payment?.contact?.id ?: ""),
            amountMoney,
            paymentType.lineItem.map { item ->
                item.toPaymentLineItem(payment?.productKey ?: "", paymentType.currency ?: "")
            }
        )

        // The account ID comes from paymentType.accountId, falling back to an empty string, not
        // from PaymentPreference.
        paymentCheckOutApi.createSquarePaymentIntent(
            squareBrandId = PaymentPreference.squareBrandId
                ?: throw IllegalStateException("Square brand ID is not set"),
            accountId = paymentType.accountId ?: "",
            squarePaymentIntentRequest = request
        ).referenceId
    }

    /**
     * Builds the CreatePaymentRequest JSON for cash, Square sync and Stripe sync. Blank product
     * and customer keys become null at the top level, and Gson then omits them.
     */
    private fun constructChargeInput(
        totalAmount: String,
        lineItem: List<LineItemJdo>,
        productKey: String? = null,
        customerKey: String? = null,
        customerName: String? = null,
        mode: String,
        paymentIntentId: String = ""
    ): String {
        PaymentLog.errorLog("lineItem", lineItem.toString())
        val lineItemList = mutableListOf<LineItem>()
        
        val createPaymentRequest = CreatePaymentRequest().apply {
            this.productKey = if (productKey.isNullOrBlank()) {
                null
            } else {
                productKey
            }
            this.endCustomerKey = if (customerKey.isNullOrBlank()) {
                null
            } else {
                customerKey
            }
        }

        // Each item is sent with quantity "1" whatever it stands for. Its price is converted to
        // minor units like the total, e.g. "4.50" gives 450. The currency is the app's code,
        // falling back to "USD".
        lineItem.forEach {
            val currency = it.amount.toBigDecimal()
                .multiply(BigDecimal.valueOf(100))
                .toLong()
            val amountAnyWhere = AmountMoney(
                currency,
                ContactAppPreferences.currencyCode ?: "USD"
            )
            // Line items get productKey unchanged as itemId and productId, so a blank key stays
            // blank there even though the top-level field is null. Each item's own productId goes
            // into uid, and isService is sent as the string "1" or "0".
            lineItemList.add(
                LineItem(
                    base_price_money = amountAnyWhere, metaData = MetaData(
                        isService = if (it.isService) "1" else "0",
                        itemId = productKey
                    ), name = it.title, quantity = "1",
                    type = if (it.isDiscount) "discount"  else "lineItem",
                    productId = productKey,
                    uid = it.productId
                )
            )
        }
        createPaymentRequest.line_items = lineItemList
        // The total is converted from totalAmount on its own, not summed from the line items, so
        // the two are sent as given.
        val amount = totalAmount.toBigDecimal().multiply(BigDecimal.valueOf(100)).toLong()
        val amountAnywhere = AmountMoney(amount, ContactAppPreferences.currencyCode ?: "USD")
        createPaymentRequest.amount_money = amountAnywhere
        
        // Only mode "Stripe" sets these; cash and Square requests leave them at the request's
        // defaults.
        if (mode == "Stripe") {
            createPaymentRequest.uniqueId = PaymentPreference.uniqueId
            createPaymentRequest.customerName = customerName
            createPaymentRequest.paymentIntentId = paymentIntentId
        }
        
        val requestBody = Gson().toJson(createPaymentRequest)
        return requestBody
    }

    /**
     * Builds the CreatePaymentRequestV2 JSON for the Stripe client secret. Its conventions differ
     * from constructChargeInput: isService is an integer 1 or 0, and the item type is "line_item"
     * rather than "lineItem".
     */
    private fun constructChargeRequestForStripe(
        totalAmount: String,
        lineItem: List<LineItemJdo>,
        productKey: String? = null,
        customerKey: String,
        mode: String,
        appointmentIds: String? = null,
        paymentMethodId: String? = null,
        referenceId: String? = null
    ): String {
        PaymentLog.errorLog("lineItem", lineItem.toString())
        
        // The single appointment id becomes a one-element list, and a blank one becomes null so
        // the field is left out.
        val appointmentKeys = if (appointmentIds.isNullOrBlank()) null else listOf(appointmentIds)
        val paymentCustomerDetails = if (customerKey.isBlank()) null else EndCustomerDetails(customerKey)
        val paymentLineItemList = mutableListOf<PaymentLineItem>()
        
        lineItem.forEach {
            val currency = it.amount.toBigDecimal()
                .multiply(BigDecimal.valueOf(100))
                .toLong()
            val amountAnyWhere = AmountMoney(
                currency,
                ContactAppPreferences.currencyCode ?: "USD"
            )

            // createStripeClientSecret never passes productKey, so there itemId is "" and
            // productId is null for every item.
            paymentLineItemList.add(
                PaymentLineItem(
                    basePriceMoney = amountAnyWhere,
                    metaData = PaymentLineItemMetaData(
                        itemId = productKey ?: "",
                        isService = if (it.isService) 1 else 0
                    ),
                    name = it.title,
                    quantity = "1",
                    type = if (it.isDiscount) "discount" else "line_item",
                    productId = productKey,
                    uid = it.productId
                )
            )
        }
        
        val amount = totalAmount.toBigDecimal().multiply(BigDecimal.valueOf(100)).toLong()
        val amountAnyWhere = AmountMoney(
            amount,
            ContactAppPreferences.currencyCode ?: "USD"
        )
        
        val createPaymentRequestStripe = CreatePaymentRequestV2(
            appointmentIds = appointmentKeys,
            endCustomerDetails = paymentCustomerDetails,
            lineItems = paymentLineItemList,
            amountMoney = amountAnyWhere
        )
        
        // The one caller in this class always passes "Stripe", so this branch always runs there.
        // Blank ids become null, and Gson omits them.
        if (mode == "Stripe") {
            createPaymentRequestStripe.paymentMethodId = if (paymentMethodId.isNullOrBlank()) null else paymentMethodId
            createPaymentRequestStripe.referenceId = if (referenceId.isNullOrBlank()) null else referenceId
        }
        
        return gson.toJson(createPaymentRequestStripe)
    }


}
