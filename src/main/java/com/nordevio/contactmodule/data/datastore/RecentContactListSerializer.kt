/*
 * DataStore serializer that keeps a RecentContactStore as JSON text through kotlinx.serialization,
 * decoding the whole stream on read and writing the encoded bytes in one call.
 */
package com.nordevio.contactmodule.data.datastore

import androidx.datastore.core.Serializer
import java.io.InputStream
import java.io.OutputStream
import kotlin.io.readBytes
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

internal object RecentContactListSerializer: Serializer<RecentContactStore> {
    /**
     * A getter, so each access builds a new empty store.
     */
    override val defaultValue: RecentContactStore
        get() = RecentContactStore()

    override suspend fun readFrom(input: InputStream): RecentContactStore {
        return try {
            Json.decodeFromString(
                deserializer = RecentContactStore.serializer(),
                string = input.readBytes().decodeToString()
            )
        }catch (e: SerializationException){
            // Only malformed JSON is caught: the trace is printed and an empty store returned, so
            // a corrupt file reads as no recent contacts.
            e.printStackTrace()
            defaultValue
        }
    }

    override suspend fun writeTo(t: RecentContactStore, output: OutputStream) {
        output.write(
            Json.encodeToString(
                serializer = RecentContactStore.serializer(),
                value = t
            ).encodeToByteArray()
        )
    }
}
