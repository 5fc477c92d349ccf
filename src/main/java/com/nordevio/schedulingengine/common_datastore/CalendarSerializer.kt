/*
 * Converts CalendarDataStore to and from JSON text, stored as UTF-8 bytes, for an androidx
 * DataStore; reads fall back to an empty default instance.
 */
package com.nordevio.schedulingengine.common_datastore

import androidx.datastore.core.Serializer
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

object CalendarSerializer : Serializer<CalendarDataStore> {

    /**
     * This is a getter, so each access builds a new instance.
     */
    override val defaultValue: CalendarDataStore
        get() = CalendarDataStore()

    override suspend fun readFrom(input: InputStream): CalendarDataStore {
        return try {
            Json.decodeFromString(
                deserializer = CalendarDataStore.serializer(),
                string = input.readBytes().decodeToString(),
            )
        } catch (e: SerializationException){
            // Only SerializationException is caught: it is printed and defaultValue is returned,
            // so undecodable content reads as an empty store.
            e.printStackTrace()
            defaultValue
        }
    }

    override suspend fun writeTo(t: CalendarDataStore, output: OutputStream) {
        output.write(
            Json.encodeToString(
                serializer = CalendarDataStore.serializer(),
                value = t,
            ).encodeToByteArray()
        )
    }
}
