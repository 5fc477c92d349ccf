/*
 * Exposes a Context extension holding one DataStore that keeps the store in a named JSON file.
 */
@file:JvmName("SearchedLocationStoreKt")

package com.nordevio.location.data.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore

internal val Context.locationDatastore: DataStore<SearchedLocationStore> by dataStore(
    fileName = "location-proto-datastore.json",
    serializer = SearchedLocationListSerializer
)
