/*
 * Keeps an ordering of staff contact ids in a DataStore and uses the DAO's staff contacts as the
 * fallback order whenever no order is stored. The one-shot read and the reactive flow apply the
 * same fallback. A fetch from the API saves its result through setStaffOrder before returning it.
 * Legacy writes are gated by a remote config flag that is read on every access.
 */
package com.nordevio.contactmodule.data.api.repo

import android.util.Log

import androidx.datastore.core.DataStore

import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.contactmodule.data.api.service.StaffOrderService
import com.nordevio.contactmodule.data.datastore.StaffOrderStore
import com.nordevio.contactmodule.data.db.ContactDao
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull

class StaffOrderRepository(
    private val staffOrderApi: StaffOrderService,
    private val staffOrderDataStore: DataStore<StaffOrderStore>,
    private val contactDao: ContactDao,
    private val firebaseRemoteConfigManager: IFirebaseRemoteConfigManager
) : IStaffOrderRepository {

    internal val TAG = javaClass.simpleName

    /**
     * When a legacy call arrives while the flag is off, the method returns success without
     * writing, so callers cannot tell a skipped write from a stored one.
     */
    override suspend fun setStaffOrder(list: List<String>, legacyCall: Boolean): Result<Unit> {
        return staffOrderDataStore.runSuspendCatching { val dataStore = this
            // A legacy call only writes when the remote config still enables the legacy API
            if (legacyCall && !useLegacyApi) return@runSuspendCatching
            dataStore.updateData {
                Log.d(TAG, "Updated staff order: $list, using legacy API: $useLegacyApi")
                // copy replaces only the order list and keeps the other fields of the stored
                // value.
                it.copy(staffOrderList = list)
            }
        }
    }

    override suspend fun getStaffOrder(): Result<List<String>> {
        Log.d(TAG, "getStaffOrder()")
        // An empty stored list falls through as well, so a stored empty list with staff A and B in
        // the DAO yields A and B.
        return staffOrderDataStore.runSuspendCatching { val dataStore = this
            // Falls back to the stored staff contacts when no order has been saved
            val staffOrderList = dataStore.data.firstOrNull()?.staffOrderList.takeIf { !it.isNullOrEmpty() }
                ?: (contactDao.getAllStaffContacts().map { it.id })
            staffOrderList
        }
    }

    override fun getStaffOrderFlow(): Flow<List<String>> {
        // combine emits only after both sources have emitted once, and then recomputes whenever
        // either source changes.
        return combine(
            staffOrderDataStore.data,
            contactDao.getStaffContact()
        ) { staffOrderFlow, staffContacts ->
            staffOrderFlow.staffOrderList.takeIf { it.isNotEmpty() } ?: staffContacts.map { it.id }
        }
    }

    override suspend fun fetchAndSaveStaffOrder(accountId: String): Result<List<String>> {
        return staffOrderApi.runSuspendCatching { val staffOrderApi = this
            val response = staffOrderApi.getStaffOrder(accountId)
            // getOrThrow turns a failed save into a failed fetch, so the order is returned only
            // after it is stored.
            setStaffOrder(response.staffOrder.order).getOrThrow()
            response.staffOrder.order
        }
    }

    internal val useLegacyApi: Boolean
        get() {
            // The flag is read on each access, so the gate follows the current remote config
            // state.
            val remoteConfigValue = firebaseRemoteConfigManager.state.value
            return remoteConfigValue.useStaffOrderLegacyApi
        }
}
