/*
 * Stores the list of active video meetings as JSON text for an androidx DataStore, and falls back
 * to an empty store when decoding fails.
 */
package com.nordevio.videomeeting.videoMeetingStore

import androidx.datastore.core.Serializer
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

object VideoMeetingTypeSerializer : Serializer<VideoMeetingTypeStore> {
    override val defaultValue: VideoMeetingTypeStore
        get() = VideoMeetingTypeStore()

    override suspend fun readFrom(input: InputStream): VideoMeetingTypeStore {
        return try {
            // The default Json settings reject unknown keys, so stored data with an extra field
            // also ends up in the catch below.
            Json.decodeFromString(
                deserializer = VideoMeetingTypeStore.serializer(),
                string = input.readBytes().decodeToString()
            )
        } catch (error: SerializationException) {
            error.printStackTrace()
            // Corrupt or mismatched data yields an empty meeting list instead of an exception.
            defaultValue
        }
    }

    override suspend fun writeTo(t: VideoMeetingTypeStore, output: OutputStream) {
        output.write(
            Json.encodeToString(
                serializer = VideoMeetingTypeStore.serializer(),
                value = t
            ).encodeToByteArray()
        )
    }
}
