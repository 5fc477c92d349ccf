/*
 * Declares reading, writing, observing and fetching an ordered list of staff ids as strings,
 * mostly wrapped in Result.
 */
package com.nordevio.contactmodule.domain.repository

import kotlinx.coroutines.flow.Flow

interface IStaffOrderRepository {
    suspend  fun getStaffOrder(): Result<List<String>>
    /**
     * Callers that omit legacyCall get false.
     */
    suspend fun setStaffOrder(staffOrder: List<String>, legacyCall: Boolean = false): Result<Unit>
    fun getStaffOrderFlow(): Flow<List<String>>
    suspend fun fetchAndSaveStaffOrder(accountId: String): Result<List<String>>
}
