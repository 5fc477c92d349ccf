/*
 * Converts the nullable onboarding state to and from JSON text for DataStore, storing null as
 * empty content. readFrom reads the whole stream and decodes it with the generated serializer, and
 * writeTo does the reverse.
 */
package com.nordevio.android_container_signupplugin.onboarding.data.local

import androidx.datastore.core.Serializer
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.OnboardingState
import java.io.InputStream
import java.io.OutputStream
import kotlin.io.readBytes
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

object OnboardingStateSerializer : Serializer<OnboardingState?> {

    override val defaultValue: OnboardingState? = null
    override suspend fun readFrom(input: InputStream) = try {
        val inputData = input.readBytes().decodeToString()
        // A reset writes zero bytes, so blank input must map back to null rather than reach the
        // decoder and fail.
        if (inputData.isNotBlank())
            Json.decodeFromString(OnboardingState.serializer(), inputData)
        else
            defaultValue
    } catch (e: SerializationException) {
        // Only SerializationException is caught; an IOException from reading the stream still
        // propagates.
        e.printStackTrace()
        defaultValue
    }

    override suspend fun writeTo(t: OnboardingState?, output: OutputStream) {
        t?.let {
            output.write(
                Json.encodeToString(OnboardingState.serializer(), it).encodeToByteArray()
            )
        } ?: output.write("".toByteArray())
    }
}
