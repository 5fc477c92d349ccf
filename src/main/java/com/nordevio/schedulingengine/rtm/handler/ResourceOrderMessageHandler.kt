/*
 * Applies resource-order messages to the staff order. canHandle accepts only the resource-order
 * type. handleMessage first parses the payload into CalendarSettings just to read its
 * resourceType. Only for staff does it read the list under "order", then "staff", and pass it to
 * setStaffOrder. Failures are reported to Sentry rather than thrown.
 */
package com.nordevio.schedulingengine.rtm.handler

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository
import com.nordevio.schedulingengine.rtm.api.RtmMessageHandler
import com.nordevio.schedulingengine.rtm.utils.RTMType
import com.nordevio.schedulingengine.utils.captureMessageForSE
import com.nordevio.web_socket.api.model.SocketMessage
import com.nordevio.schedulingengine.models.CalendarSettings
import com.google.gson.Gson

/**
 * Update the staff order from staff resource order messages
 */
class ResourceOrderMessageHandler(
    private val staffOrderRepository: IStaffOrderRepository
) : RtmMessageHandler {
    override fun canHandle(type: String?): Boolean {
        return (type == RTMType.RESOURCE_ORDER.value)
    }


    @Suppress("UNCHECKED_CAST")
    override suspend fun handleMessage(message: SocketMessage?) {
        if (message == null) return
        val parsedData = message.toCalendarSettings()
        if (parsedData.isSuccess) {
            // Resource types other than staff are ignored.
            when (parsedData.getOrThrow().resourceType) {
                RTMType.STAFF.value -> {
                    // If the "order" key or the "staff" key is missing, this yields null and the
                    // stored order is left unchanged.
                    val staffList =
                        (message.data.data?.get("order") as Map<String, Any>?)?.let { it["staff"] as List<String>? }
                    staffList?.let {
                        staffOrderRepository.setStaffOrder(it, true)
                    }
                }
            }
        }
        parsedData.exceptionOrNull()?.let {
            SentryHelper.captureMessageForSE(
                "RTM - Something went wrong",
                featureTag = "rtm",
                customTag = mapOf("errorMessage" to "Error in parsing staff order message - ${it.message}")
            )
        }
    }
}

/**
 * Converts the payload map to JSON and reads it back as CalendarSettings. runCatching turns any
 * Gson error into a failed Result. A null payload is also a failure, because Gson writes it as
 * "null", reads it back as null, and requireNotNull throws.
 */
private fun SocketMessage.toCalendarSettings(): Result<CalendarSettings> {
    val gson = Gson()
    return runCatching {
        val parsedDataString = gson.toJson(data.data)
        requireNotNull(gson.fromJson(parsedDataString, CalendarSettings::class.java))
    }
}
