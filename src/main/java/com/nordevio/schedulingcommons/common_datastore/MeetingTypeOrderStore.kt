/*
 * Persists the service and class display order as a single JSON document in a file-backed
 * DataStore. The serializer converts the whole store to JSON and back, and the Context extension
 * opens the one store that reads and writes go through.
 */
package com.nordevio.schedulingcommons.common_datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import androidx.datastore.dataStore
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The order the business gave its services and its classes (ids, first shown first), as the
 * realtime order messages set it.
 */
@Serializable
data class MeetingTypeOrderStore(
    val serviceOrderList: List<String> = emptyList(),
    val classOrderList: List<String> = emptyList(),
)

object MeetingTypeOrderSerializer : Serializer<MeetingTypeOrderStore> {
    override val defaultValue: MeetingTypeOrderStore
        get() = MeetingTypeOrderStore()

    override suspend fun readFrom(input: InputStream): MeetingTypeOrderStore {
        return try {
            // Reads the entire file as UTF-8 text. A file holding malformed or mismatched JSON
            // yields two empty lists instead of failing the read.
            Json.decodeFromString(MeetingTypeOrderStore.serializer(), input.readBytes().decodeToString())
        } catch (e: SerializationException) {
            defaultValue
        }
    }

    override suspend fun writeTo(t: MeetingTypeOrderStore, output: OutputStream) {
        output.write(Json.encodeToString(MeetingTypeOrderStore.serializer(), t).encodeToByteArray())
    }
}

/**
 * The dataStore delegate keeps one store per process for this file name, which DataStore requires
 * for a given file.
 */
val Context.dataStore: DataStore<MeetingTypeOrderStore> by dataStore(
    fileName = "meeting-type-order.json",
    serializer = MeetingTypeOrderSerializer
)
