/*
 * Converts CommonsProtoDatastore to and from UTF-8 JSON for DataStore with the default Json
 * configuration. Content that fails to decode is reported through SentryHelper and replaced by a
 * fresh default object.
 */
package com.nordevio.androidcommons.datastore

import androidx.datastore.core.Serializer
import com.nordevio.androidcommons.helper.SentryHelper
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * Serializes and deserializes the Commons proto data
 * Falls back to the default value when the stored data can't be decoded
 */
object CommonsDatastoreSerializer : Serializer<CommonsProtoDatastore> {

    override val defaultValue: CommonsProtoDatastore
        get() = CommonsProtoDatastore()

    override suspend fun readFrom(input: InputStream): CommonsProtoDatastore {
        return try {
            // Default Json rejects unknown keys, so a stored property the class no longer declares
            // also triggers the fallback.
            Json.decodeFromString(
                CommonsProtoDatastore.serializer(),
                input.readBytes().decodeToString()
            )
        } catch (exception: SerializationException) {
            exception.printStackTrace()
            SentryHelper.captureException(exception)

            // Stored values are then lost; the next update writes this default back to the file.
            defaultValue
        }
    }

    override suspend fun writeTo(t: CommonsProtoDatastore, output: OutputStream) {
        Json.encodeToString(CommonsProtoDatastore.serializer(), t)
            .encodeToByteArray()
            .also { output.write(it) }
    }
}
