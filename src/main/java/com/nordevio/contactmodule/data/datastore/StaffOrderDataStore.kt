/*
 * Gives every Context one shared DataStore that keeps the staff order as JSON in staff-order.json,
 * using StaffOrderSerializer.
 */
package com.nordevio.contactmodule.data.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore

val Context.staffOrderDataStore: DataStore<StaffOrderStore> by dataStore(
    fileName = "staff-order.json",
    serializer = StaffOrderSerializer
)
