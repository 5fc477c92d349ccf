/*
 * Declares the suspend contract for loading one cursor-paged page of billing history, with a
 * nullable response.
 */
package com.nordevio.billingSDK.billingHistory.domain.repository

import com.nordevio.billingSDK.billingHistory.data.jdo.response.BillingHistoryResponse

interface BillingHistoryRepository {
    suspend fun getBillingHistoryWithCursor(cursor: String, limit: String): BillingHistoryResponse?
}
