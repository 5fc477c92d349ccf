/*
 * Declares the two suspend network fetches for account activity and appointment history, each
 * returning a nullable response.
 */
package com.nordevio.activity.data.api.repo

import com.nordevio.activity.data.api.model.CustomerUpdateResponse

interface FullHistoryRepository {
    /**
     * Overrides cannot redeclare these defaults, so they only apply when called through this
     * interface.
     */
    suspend fun fetchActivityFromNetwork(
        loggedInStaffId: String? = "",
        toDate: Long?= null
    ): CustomerUpdateResponse?

    suspend fun fetchHistoryFromNetwork(
        modelId: String? = null,
        order: String? = null,
        sort: String? = null
    ): CustomerUpdateResponse?
}
