/*
 * DataStore serializer that stores a UserJourneyStatus as JSON text, with LogOut used when nothing
 * is stored. Reads decode the whole stream. Decoding failures are rethrown as CorruptionException
 * so DataStore's corruption handling applies. Writes encode with the same generated serializer, so
 * the stored format round-trips.
 */
package com.nordevio.android.session

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer

import java.io.InputStream
import java.io.OutputStream

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

object UserJourneySerializer : Serializer<UserJourneyStatus> {
    override val defaultValue:UserJourneyStatus = LogOut



    override suspend fun readFrom(input: InputStream): UserJourneyStatus {
       try {

           return Json.decodeFromString(
               deserializer = UserJourneyStatus.serializer(),
               string = input.readBytes().decodeToString()
           )
       }
    catch (exception:SerializationException){
        // Only SerializationException is converted; other errors propagate unchanged.
        throw CorruptionException("Error occured during decoding",exception)
    }
    }

    override suspend fun writeTo(t: UserJourneyStatus, output: OutputStream) {
        val json=Json.encodeToString(
            serializer = UserJourneyStatus.serializer(),
            value = t
        ).toByteArray()
        // toByteArray() encodes as UTF-8, which matches decodeToString() in readFrom.
        output.write(json)
    }

}
