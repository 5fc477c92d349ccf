/*
 * Builds the paged stream of payment history items for callers to collect. Each call creates a new
 * Pager that loads pages of 50 from a payment history paging source.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.domain.model

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.nordevio.paymentplugin.api.PaymentsHistoryPagingSource
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow

class GetPaymentsHistoryUseCase @Inject constructor(private val paymentsHistoryPagingSourceProvider: Provider<PaymentsHistoryPagingSource>) {

    private val PAYMENTS_PER_PAGE = 50

    operator fun invoke(): Flow<PagingData<PaymentHistoryDomainModel>> {
        // The first load matches the page size of 50, and the next page is requested when the list
        // gets within 5 items of the end. With placeholders off, the list holds only loaded items.
        val config = PagingConfig(
            pageSize = PAYMENTS_PER_PAGE,
            prefetchDistance = 5,
            enablePlaceholders = false,
            initialLoadSize = PAYMENTS_PER_PAGE
        )
        // The Provider hands Paging a fresh source each time one is needed, because a paging
        // source cannot be reused after it is invalidated.
        return Pager(config = config, pagingSourceFactory = { paymentsHistoryPagingSourceProvider.get() }).flow
    }
}
