/*
 * Adapts ProxyEventPb protobuf messages to the LogProcessor contract by tagging them with the
 * PROXY_EVENT_PB record type and PROXY_EVENT protobuf type, setting their uuid and converting them
 * to and from bytes.
 */
package com.stripe.batchdispatcher.collectors

import com.stripe.batchdispatcher.repository.LogRecordType
import com.stripe.loggingmodels.DecodeResult
import com.stripe.monitorlogsystem.ProtobufType
import com.stripe.proto.terminal.clientlogger.pub.api.ProxyEventPb
import com.stripe.time.Clock
import java.io.IOException

/**
 * Log event processor implementation for ProxyEventPb.
 */
public class ProxyEventPbProcessor(
    private val clock: Clock,
) : LogProcessor<ProxyEventPb> {
    override val recordType: LogRecordType = LogRecordType.PROXY_EVENT_PB

    override val protobufType: ProtobufType = ProtobufType.PROXY_EVENT

    /**
     * Never reads the message: the timestamp is always the clock's current time, so it reflects
     * when this is called, not when the event happened.
     */
    override fun getEventTimestamp(logEvent: ProxyEventPb): Long = clock.currentTimeMillis()

    override fun copyWithUuid(
        logEvent: ProxyEventPb,
        uuid: String,
    ): ProxyEventPb = logEvent.copy(uuid = uuid)

    override fun encode(logEvent: ProxyEventPb): ByteArray = logEvent.encode()

    override fun decode(byteArray: ByteArray): DecodeResult<ProxyEventPb> =
        try {
            // Only IOException becomes a Failure; any other exception thrown while decoding
            // reaches the caller.
            val logEvent = ProxyEventPb.ADAPTER.decode(byteArray)
            DecodeResult.Success(logEvent)
        } catch (e: IOException) {
            DecodeResult.Failure(e)
        }

    override fun getUuidsFromList(logEvent: List<ProxyEventPb>): List<String> = logEvent.map { it.uuid }
}
