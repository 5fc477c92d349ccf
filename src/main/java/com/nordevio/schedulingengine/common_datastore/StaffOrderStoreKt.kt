/*
 * A Context extension that gives a DataStore kept in staff-order.json and read and written through
 * StaffOrderSerializer.
 */
@file:JvmName("StaffOrderStoreKt")

package com.nordevio.schedulingengine.common_datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore

val Context.staffDataStore:DataStore<StaffOrderStore> by dataStore(
    fileName = "staff-order.json",
    serializer = StaffOrderSerializer
)
