/*
 * Exposes a paged payment history list for the UI, with date headers between payments. One start
 * signal and each later refresh signal reload the use case's paging flow. Each page is mapped to
 * UI models and given separators, then cached in viewModelScope so collectors share one stream.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.domain.model.GetPaymentsHistoryUseCase
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

class PaymentsHistoryViewModel @Inject constructor(
    private val getPaymentsHistoryUseCase: GetPaymentsHistoryUseCase,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    val isFromAppointment: Boolean = PaymentsHistoryFragmentArgs
        .fromSavedStateHandle(savedStateHandle).isFromAppointment

    /**
     * The one-slot buffer lets tryEmit from non-suspending code succeed while a collector is busy;
     * with no replay, a signal sent while nothing collects is lost.
     */
    private val refreshTrigger = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    val pagingDataFlow: Flow<PagingData<PaymentsHistoryUiModel>> = refreshTrigger
        .onStart { emit(Unit) }
        .transformLatest {
            // transformLatest cancels this block when a new signal arrives, so only the latest
            // load keeps emitting pages.
            val rawFlow = getPaymentsHistoryUseCase.invoke()
            emitAll(rawFlow.map { pagingData ->
                pagingData
                    .map { it.toPaymentUiModel() }
                    // A date header goes before each payment whose date differs from the previous one
                    .insertSeparators { before: PaymentsHistoryUiModel.Payment?,
                                        after: PaymentsHistoryUiModel.Payment? ->
                        if (after != null && before?.date != after.date) {
                            // For the first payment before is null, so it gets a header unless its
                            // own date is null; a null date yields an empty header text.
                            PaymentsHistoryUiModel.DateHeader(after.date?.formatDate().orEmpty())
                        } else {
                            null
                        }
                    }
            })
        }
        .cachedIn(viewModelScope)

    fun refreshPaymentsHistory() {
        // The result of tryEmit is ignored, so a signal that cannot be buffered is silently
        // dropped.
        refreshTrigger.tryEmit(Unit)
    }

    private fun LocalDate.formatDate(): String {
        return try {
            // The day, month and year order is fixed, while month names follow the device locale;
            // any formatting exception yields an empty header.
            val formatter = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.getDefault())
                .withZone(ZoneId.systemDefault())
            formatter.format(this)
        } catch (e: Exception) {
            ""
        }
    }

}
