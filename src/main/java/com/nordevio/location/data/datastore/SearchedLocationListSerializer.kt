/*
 * Converts the searched-location store to JSON text for DataStore and back, decoding the stored
 * bytes as UTF-8.
 */
package com.nordevio.location.data.datastore

import androidx.datastore.core.Serializer
import com.nordevio.androidcommons.helper.SentryHelper
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

internal object SearchedLocationListSerializer : Serializer<SearchedLocationStore> {

    override val defaultValue: SearchedLocationStore
        get() = SearchedLocationStore()

    /**
     * Only SerializationException is caught, so I/O errors from reading the stream still propagate
     * to DataStore.
     */
    override suspend fun readFrom(input: InputStream): SearchedLocationStore {
        return try {
            Json.decodeFromString(
                deserializer = SearchedLocationStore.serializer(),
                string = input.readBytes().decodeToString()
            )
        } catch (e: SerializationException) {
            // Unreadable stored data falls back to an empty store
            e.printStackTrace()
            // The error is reported to Sentry as well as printed before the empty default is
            // returned.
            SentryHelper.captureException(e)
            defaultValue
        }
    }

    /**
     * Writes the whole JSON encoding in one call, and DataStore manages the stream.
     */
    override suspend fun writeTo(t: SearchedLocationStore, output: OutputStream) {
        output.write(
            Json.encodeToString(SearchedLocationStore.serializer(), t).encodeToByteArray()
        )
    }
}
