/*
 * Stores a StaffOrderStore as JSON text for DataStore. readFrom decodes the whole stream into a
 * store, and writeTo encodes a store and writes the bytes.
 */
package com.nordevio.schedulingengine.common_datastore

import androidx.datastore.core.Serializer
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

object StaffOrderSerializer : Serializer<StaffOrderStore> {
    override val defaultValue: StaffOrderStore
        get() = StaffOrderStore()

    override suspend fun readFrom(input: InputStream): StaffOrderStore {
        return try {
            Json.decodeFromString(
                StaffOrderStore.serializer(),
                input.readBytes().decodeToString()
            )
        } catch (e: SerializationException) {
            e.printStackTrace()
            // If the stream is not valid JSON for the store, the read returns an empty store
            // instead of throwing.
            defaultValue
        }
    }

    override suspend fun writeTo(t: StaffOrderStore, output: OutputStream) {
        output.write(
            Json.encodeToString(StaffOrderStore.serializer(), t).encodeToByteArray()
        )
    }
}
