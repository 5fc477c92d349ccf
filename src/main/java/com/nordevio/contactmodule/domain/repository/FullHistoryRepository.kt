/*
 * Suspending fetch of a contact's customer updates; toDate is optional and the result is nullable.
 */
package com.nordevio.contactmodule.domain.repository

import com.nordevio.contactmodule.domain.model.customer_update.CustomerUpdateResponse

interface FullHistoryRepository {
    suspend fun fetchCustomerUpdatesFromNetwork(
        userContactId: String,
        toDate: Long? = null
    ): CustomerUpdateResponse?
}
