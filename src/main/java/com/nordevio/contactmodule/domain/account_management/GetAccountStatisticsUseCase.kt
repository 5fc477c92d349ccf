/*
 * Builds account statistics by pairing a live customer count from the contact repository with a
 * one-shot appointment count for this account, and wraps the result in a Result.
 */
package com.nordevio.contactmodule.domain.account_management

import com.nordevio.contactmodule.domain.model.account_management.AccountStatistics
import com.nordevio.contactmodule.domain.repository.DeleteAccountRepository
import com.nordevio.contactmodule.domain.repository.IContactRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

class GetAccountStatisticsUseCase(
    private val accountId: String,
    private val contactRepository: IContactRepository,
    private val deleteAccountRepository: DeleteAccountRepository
) {
    operator fun invoke(): Flow<Result<AccountStatistics>> {
        val customerCountResult: Flow<Int> = contactRepository.getCustomerCount()

        // Wrapping the call in a flow defers the appointment lookup until collection, so it runs
        // once for each collector.
        val appointmentCountResult: Flow<Result<Int>> = flow {
            emit(deleteAccountRepository.getAppointmentsCount(accountId))
        }

        // combine emits only after both flows have emitted, then pairs each later customer count
        // with the one appointment result; a failed appointment lookup makes every emitted value a
        // failure.
        return combine(
            customerCountResult,
            appointmentCountResult
        ) { customerCount, appointmentResult ->

            appointmentResult.map { appointmentCount ->
                AccountStatistics(
                    appointmentsCount = appointmentCount,
                    customersCount = customerCount
                )
            }
        }
    }
}
