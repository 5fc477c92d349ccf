package com.nordevio.androidcommons.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore

/**
 * Data store extension holding the [CommonsProtoDatastore], persisted as JSON.
 */
private val Context.commonsDatastore: DataStore<CommonsProtoDatastore> by dataStore(
    fileName = "commons-proto-datastore.json",
    serializer = CommonsDatastoreSerializer,
)
