/*
 * Adapts ProxySpanPb protobuf messages to the LogProcessor contract by tagging them with the
 * PROXY_SPAN_PB record type and PROXY_SPAN protobuf type, setting their uuid and converting them
 * to and from bytes.
 */
package com.stripe.batchdispatcher.collectors

import com.stripe.batchdispatcher.repository.LogRecordType
import com.stripe.loggingmodels.DecodeResult
import com.stripe.monitorlogsystem.ProtobufType
import com.stripe.proto.terminal.clientlogger.pub.api.ProxySpanPb
import com.stripe.time.Clock
import java.io.IOException

/**
 * Log event processor implementation for ProxySpanPb.
 */
public class ProxySpanPbProcessor(
    private val clock: Clock,
) : LogProcessor<ProxySpanPb> {
    override val recordType: LogRecordType = LogRecordType.PROXY_SPAN_PB

    override val protobufType: ProtobufType = ProtobufType.PROXY_SPAN

    /**
     * Uses the span's trace start time in milliseconds; the clock's current time is used when the
     * trace or its start_time_ms is null.
     */
    override fun getEventTimestamp(logEvent: ProxySpanPb): Long =
        logEvent.trace?.start_time_ms ?: clock.currentTimeMillis()

    override fun copyWithUuid(
        logEvent: ProxySpanPb,
        uuid: String,
    ): ProxySpanPb = logEvent.copy(uuid = uuid)

    override fun encode(logEvent: ProxySpanPb): ByteArray = logEvent.encode()

    override fun decode(byteArray: ByteArray): DecodeResult<ProxySpanPb> =
        try {
            // Only IOException becomes a Failure; any other exception thrown while decoding
            // reaches the caller.
            val logEvent = ProxySpanPb.ADAPTER.decode(byteArray)
            DecodeResult.Success(logEvent)
        } catch (e: IOException) {
            DecodeResult.Failure(e)
        }

    override fun getUuidsFromList(logEvent: List<ProxySpanPb>): List<String> = logEvent.map { it.uuid }
}
