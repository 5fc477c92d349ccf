/*
 * Turns a StaffOrderStore into UTF-8 JSON text and back for DataStore. A read whose decoding
 * throws SerializationException gives an empty store, so a broken file does not fail the read.
 */
package com.nordevio.contactmodule.data.datastore

import androidx.datastore.core.Serializer
import java.io.InputStream
import java.io.OutputStream
import kotlin.io.readBytes
import kotlin.text.decodeToString
import kotlin.text.encodeToByteArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

object StaffOrderSerializer : Serializer<StaffOrderStore> {
    /**
     * A new empty store is built on each access, and DataStore uses it while no file exists yet.
     */
    override val defaultValue: StaffOrderStore
        get() = StaffOrderStore()

    override suspend fun readFrom(input: InputStream): StaffOrderStore {
        return try {
            Json.decodeFromString(
                StaffOrderStore.serializer(),
                input.readBytes().decodeToString()
            )
        } catch (e: SerializationException) {
            // Unreadable JSON replaces the saved order with an empty list instead of throwing to
            // collectors.
            e.printStackTrace()
            defaultValue
        }
    }

    override suspend fun writeTo(t: StaffOrderStore, output: OutputStream) {
        // The encoding and the write run on the IO dispatcher.
        withContext(Dispatchers.IO) {
            output.write(
                Json.encodeToString(StaffOrderStore.serializer(), t).encodeToByteArray()
            )
        }
    }

}
