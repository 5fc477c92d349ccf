/*
 * Fetches the current user's staff ordering from StaffOrderService and caches it in a DataStore of
 * StaffOrderStore, which callers observe through getStaffOrderStore. fetchAndSaveStaffOrder starts
 * the request on the IO dispatcher. A successful response's staff list then goes through
 * setStaffOrderResponseToDataStore into setStaffOrderStore, which overwrites the stored order. A
 * thrown exception or an unsuccessful HTTP status is reported through SentryHelper and nothing is
 * written, so the last stored order stays in place.
 */
package com.nordevio.schedulingengine.repository

import android.util.Log
import androidx.datastore.core.DataStore
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.api.StaffOrderService
import com.nordevio.schedulingengine.api.jdo.StaffOrderResponse
import com.nordevio.schedulingengine.common_datastore.StaffOrderStore
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.schedulingengine.utils.captureMessageForSE
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

class StaffOrderRepository(private val dataStore: DataStore<StaffOrderStore>, private val staffOrderApi: StaffOrderService) {
    suspend fun setStaffOrderStore(staffOrder : List<String>) {
        // updateData applies the transform to the latest stored value and persists the result; the
        // list is passed positionally to copy, so it replaces the first constructor property of
        // StaffOrderStore.
        dataStore.updateData {
            Log.i("staffStore", "inside updateData in RTM: " + staffOrder)
            it.copy(staffOrder)
        }
    }

    /**
     * Emits the stored value and then each later update written by setStaffOrderStore.
     */
    suspend fun getStaffOrderStore(): Flow<StaffOrderStore> {
        return dataStore.data
    }

    /**
     * Returns at once on a new scope, so callers cannot await or cancel the request; brandId is
     * passed before merchantId, and the path embeds SEPreferences.userId as read when the
     * coroutine runs.
     */
    fun fetchAndSaveStaffOrder(merchantId:String,brandId:String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val staffOrderData =
                    staffOrderApi.getStaffOrder(brandId, merchantId, "staffOrder/${SEPreferences.userId}")
                withContext(Dispatchers.IO) {
                    if (staffOrderData != null) {
                        setStaffOrderResponseToDataStore(staffOrderData)
                    }
                }
            } catch (e: Exception) {
                // Catches network, parsing and DataStore write failures alike.
                SentryHelper.captureMessageForSE("StaffOrder - Fetching staff order failed", "staff_order", e)
                e.printStackTrace()
            }
        }
    }
    suspend fun setStaffOrderResponseToDataStore(staffOrderData: Response<StaffOrderResponse>){
        if (staffOrderData.isSuccessful) {
            // A null anywhere in the chain leaves the store untouched; an empty staff list is
            // still written and replaces any earlier order.
            staffOrderData.body()?.data?.staffOrder?.order?.staff?.let { setStaffOrderStore(it.toList()) }
        } else{
            // The trace header lets a failed call be matched to its server-side request; an empty
            // string is sent when the header is absent.
            val traceId = staffOrderData.headers()["x-cloud-trace-context"]
            SentryHelper.captureMessageForSE("StaffOrder - Fetching staff order failed", "staff_order", null, mapOf("x-cloud-trace-context" to (traceId?:"")))
        }
    }
}
