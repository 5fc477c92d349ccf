/*
 * Adapts ObservabilityData protobuf messages to the LogProcessor contract by tagging them with the
 * OBSERVABILITY_DATA record and protobuf types, setting their uuid and converting them to and from
 * bytes.
 */
package com.stripe.batchdispatcher.collectors

import com.stripe.batchdispatcher.repository.LogRecordType
import com.stripe.loggingmodels.DecodeResult
import com.stripe.monitorlogsystem.ProtobufType
import com.stripe.proto.terminal.clientlogger.pub.message.observability_schema.ObservabilityData
import com.stripe.time.Clock
import java.io.IOException

/**
 * Log event processor implementation for ObservabilityData.
 */
public class ObservabilityDataProcessor(
    private val clock: Clock,
) : LogProcessor<ObservabilityData> {
    override val recordType: LogRecordType = LogRecordType.OBSERVABILITY_DATA

    override val protobufType: ProtobufType = ProtobufType.OBSERVABILITY_DATA

    /**
     * Takes client_timestamp_ms from the metadata; the clock's current time is used when either
     * the metadata or that field is null.
     */
    override fun getEventTimestamp(logEvent: ObservabilityData): Long =
        logEvent.metadata?.client_timestamp_ms ?: clock.currentTimeMillis()

    override fun copyWithUuid(
        logEvent: ObservabilityData,
        uuid: String,
    ): ObservabilityData = logEvent.copy(uuid = uuid)

    override fun encode(logEvent: ObservabilityData): ByteArray = logEvent.encode()

    override fun decode(byteArray: ByteArray): DecodeResult<ObservabilityData> =
        try {
            // Only IOException becomes a Failure; any other exception thrown while decoding
            // reaches the caller.
            val logEvent = ObservabilityData.ADAPTER.decode(byteArray)
            DecodeResult.Success(logEvent)
        } catch (e: IOException) {
            DecodeResult.Failure(e)
        }

    /**
     * Keeps the input order, one uuid for each message, including repeats.
     */
    override fun getUuidsFromList(logEvent: List<ObservabilityData>): List<String> = logEvent.map { it.uuid }
}
