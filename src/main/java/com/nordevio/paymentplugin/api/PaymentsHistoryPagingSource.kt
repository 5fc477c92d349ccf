/*
 * Feeds the payment history list page by page, using integer page numbers as keys starting at 0.
 * Each load asks the repository for newest-first payments in a fixed time window, fetches the
 * local contacts for those payments, and maps both into history rows. Any failure becomes a load
 * error instead of propagating.
 */
package com.nordevio.paymentplugin.api

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.domain.model.PaymentHistoryDomainModel
import com.nordevio.paymentplugin.paymentWidget.paymentHistory.PaymentHistoryOrder
import com.nordevio.paymentplugin.paymentWidget.paymentHistory.PaymentHistoryRepository
import java.time.Instant
import javax.inject.Inject

class PaymentsHistoryPagingSource @Inject constructor(
    private val paymentHistoryRepository: PaymentHistoryRepository,
    private val contactRepository: IContactRepository,
    private val paymentsHistoryDomainMapper: PaymentsHistoryDomainMapper
) : PagingSource<Int, PaymentHistoryDomainModel>() {

    /**
     * The window runs from the epoch to the moment this source was created. Payments made
     * afterwards appear only once a new source is created.
     */
    private val startTimestamp = Instant.EPOCH
    private val endTimestamp = Instant.now()

    /**
     * This uses the page before the anchor's page plus one, so an anchor on page 3 (prevKey 2)
     * refreshes from 3. When the anchor is on page 0, prevKey is null, so it returns null and the
     * refresh starts from page 0.
     */
    override fun getRefreshKey(state: PagingState<Int, PaymentHistoryDomainModel>): Int? {
        return state.anchorPosition?.let {
            state.closestPageToPosition(it)?.prevKey?.plus(1)
        }
    }

    override suspend fun load(
        params: LoadParams<Int>
    ): LoadResult<Int, PaymentHistoryDomainModel> {
        return try {
            // The initial load has no key, so it starts at page 0.
            val pageNumber = params.key ?: 0
            val response = paymentHistoryRepository.fetchPaymentHistory(
                startTimestamp = startTimestamp.toString(),
                endTimestamp = endTimestamp.toString(),
                orderDirection = PaymentHistoryOrder.DESCENDING,
                pageNumber = pageNumber,
                limit = params.loadSize
            ).getOrThrow()
            // Contacts are looked up only for the customer keys on this page.
            val contacts = contactRepository.getLocalContactsByIds(response.map { it.endCustomerKey })
            // For example, page 0 has no previous key, and page 2 points back to 1. An empty
            // response ends forward paging.
            LoadResult.Page(
                data = paymentsHistoryDomainMapper.mapToPaymentHistoryDomain(response, contacts),
                prevKey = if (pageNumber < 1) null else pageNumber - 1,
                nextKey = if (response.isNotEmpty()) pageNumber + 1 else null
            )
        } catch (e: Exception) {
            // This also catches the failure rethrown by `getOrThrow`.
            LoadResult.Error(e)
        }
    }
}
