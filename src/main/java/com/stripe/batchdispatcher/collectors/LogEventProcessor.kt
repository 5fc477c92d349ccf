/*
 * Adapts Terminal LogEvent protobuf messages to the LogProcessor contract by tagging them with the
 * LOG_EVENT record and protobuf types, setting their uuid and converting them to and from bytes.
 */
package com.stripe.batchdispatcher.collectors

import com.stripe.batchdispatcher.repository.LogRecordType
import com.stripe.loggingmodels.DecodeResult
import com.stripe.monitorlogsystem.ProtobufType
import com.stripe.proto.terminal.clientlogger.pub.api.LogEvent
import com.stripe.time.Clock
import java.io.IOException

/**
 * Log event processor implementation for Terminal log events.
 */
public class LogEventProcessor(
    private val clock: Clock,
) : LogProcessor<LogEvent> {
    override val recordType: LogRecordType = LogRecordType.LOG_EVENT

    override val protobufType: ProtobufType = ProtobufType.LOG_EVENT

    /**
     * Uses the event's own instant in milliseconds; when instant is null it falls back to the
     * clock's current time, so repeated calls on such an event can return different values.
     */
    override fun getEventTimestamp(logEvent: LogEvent): Long = logEvent.instant?.millis ?: clock.currentTimeMillis()

    override fun copyWithUuid(
        logEvent: LogEvent,
        uuid: String,
    ): LogEvent = logEvent.copy(uuid = uuid)

    override fun encode(logEvent: LogEvent): ByteArray = logEvent.encode()

    override fun decode(byteArray: ByteArray): DecodeResult<LogEvent> =
        try {
            // Only IOException becomes a Failure; any other exception thrown while decoding
            // reaches the caller.
            val logEvent = LogEvent.ADAPTER.decode(byteArray)
            DecodeResult.Success(logEvent)
        } catch (e: IOException) {
            DecodeResult.Failure(e)
        }

    override fun getUuidsFromList(logEvent: List<LogEvent>): List<String> = logEvent.map { it.uuid }
}
