/*
 * Domain contract for refunding a payment, keeping callers apart from the API and JSON request
 * details.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.repository

import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.request.RefundInputJDO
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.response.RefundResponse

interface PaymentsRefundRepository {
	/**
	 * PaymentsRefundRepositoryImpl returns null for any failure or for a response with no body.
	 */
	suspend fun refundPayment(
		gateWay : String?,
		refundInputJDO: RefundInputJDO,
		transactionId: String?,
		source : String?,
		paymentBrandId: String?
	): RefundResponse?
}
