/*
 * Sends a refund request for one transaction and returns the parsed refund body, or null when no
 * body comes back. The call goes out only when both the stored account id and the brand id are
 * present. Responses that are not successful are reported to Sentry with the trace header,
 * transaction id, gateway and HTTP code. A missing response, or a success with no body, is
 * reported without a code. Thrown exceptions are caught, logged and reported, so callers never see
 * an exception and must handle null.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.repository

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.paymentplugin.enums.PaymentsSentry
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.api.PaymentsRefundApi
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.request.RefundInputJDO
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.response.RefundResponse
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.repository.PaymentsRefundRepository
import com.nordevio.paymentplugin.utils.PaymentLog
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.google.gson.Gson
import io.sentry.SentryLevel

class PaymentsRefundRepositoryImpl(private val paymentsRefundApi: PaymentsRefundApi) :
	PaymentsRefundRepository {
	/**
	 * Feature tag, attached only to the report sent from the exception handler.
	 */
	val sentryModuleTag = PaymentsSentry.Payment.baseValue
	/**
	 * Title shared by every Sentry report this method sends.
	 */
	val sentryTitleRefundInComplete = PaymentsSentry.RefundInComplete.baseValue
	override suspend fun refundPayment(
		gateway: String?, refundInputJDO: RefundInputJDO, transactionId: String?, source: String?,
		paymentBrandId: String?
	): RefundResponse? {
		PaymentLog.errorLog("Refund Input - ", "$refundInputJDO")
		PaymentLog.errorLog("accountId - ", "${PaymentPreference.accountId}")
		PaymentLog.errorLog("brandID - ", "$paymentBrandId")
		try {
			// If either the account id from PaymentPreference or paymentBrandId is null, no
			// request is made and response stays null.
			val response = PaymentPreference.accountId?.let { accountId ->
				paymentBrandId?.let { brandId ->
					val refundInput = Gson().toJson(refundInputJDO)
					// Null gateway or transaction id are sent as empty strings, not omitted.
					paymentsRefundApi.refundPayment(
						gateWay = gateway.orEmpty(),
						cashBrandID = brandId,
						accountID = accountId,
						transactionId = transactionId.orEmpty(),
						rawInput = refundInput
					)
				}
			}
			PaymentLog.errorLog("Refund Response -", "${response?.body()}")
			response?.let { res ->
				if (res.isSuccessful) {
					// This is the only path that returns a non-null result.
					res.body()?.let { body -> return body }
				} else {
					// The trace header falls back to an empty string so the report map never holds
					// null values.
					val map = mapOf(
						Pair(
							"x-cloud-trace-context",
							res.headers().get("x-cloud-trace-context") ?: ""
						),
						Pair("transactionID", transactionId.orEmpty()),
						Pair("Gateway", gateway.orEmpty()),
						Pair("ResponseCode", "${res.code()}")
					)
					SentryHelper.captureMessage(
						title = sentryTitleRefundInComplete,
						sentryLevel = SentryLevel.ERROR,
						additionInfo = map
					)
				}
			} ?: run {
				// No response, or a successful one without a body
				val map = mapOf(
					Pair(
						"x-cloud-trace-context",
						response?.headers()?.get("x-cloud-trace-context") ?: ""
					),
					Pair("transactionID", transactionId.orEmpty()),
					Pair("Gateway", gateway.orEmpty())
				)
				SentryHelper.captureMessage(
					title = sentryTitleRefundInComplete,
					sentryLevel = SentryLevel.ERROR,
					additionInfo = map
				)
			}
			// Reached whenever no body was returned above, including after an error report.
			return null
		} catch (e: Exception) {
			PaymentLog.errorLog("REFUND_PAYMENT", "${e.message}")
			// Any exception from serialisation or the network call ends up here and is turned into
			// a null result.
			SentryHelper.captureMessage(
				title = sentryTitleRefundInComplete,
				featureTag = sentryModuleTag,
				exception = e,
				sentryLevel = SentryLevel.ERROR
			)
			return null
		}
	}
}
