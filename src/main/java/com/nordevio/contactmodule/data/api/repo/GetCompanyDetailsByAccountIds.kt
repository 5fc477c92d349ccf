/*
 * Resolves company details for several linked accounts, running one fetchCompanyInfo call per ID
 * concurrently and converting each result to LinkedAccountDetails.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.data.mapper.toLinkedAccountDetails
import com.nordevio.contactmodule.domain.model.linked_account.LinkedAccountDetails
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun ContactRepository.getCompanyDetailsByAccountIds(
    linkedAccountIds: List<String>
): List<LinkedAccountDetails> {
    // An empty list is rejected rather than yielding an empty result.
    if (linkedAccountIds.isEmpty()) {
        throw IllegalStateException("No linked account IDs provided")
    }
    // Fetch every linked account's company details concurrently
    return coroutineScope {
        // Inside coroutineScope, one failing fetch cancels the others and rethrows, and awaitAll
        // keeps results in input order.
        linkedAccountIds.map { accountId ->
            async {
                // A null from fetchCompanyInfo or the mapping fails the whole call and names the
                // account ID.
                fetchCompanyInfo(accountId)
                    ?.toLinkedAccountDetails()
                    ?: throw IllegalStateException(
                        "Missing details for accountId: $accountId"
                    )
            }
        }.awaitAll()
    }
}
