/*
 * Builds navigation URIs for event creation, event overview and a customer's appointment list.
 * Each is a fixed route under the plugin domain, with arguments appended as ordered path segments.
 */
package com.nordevio.eventplugin.commonUtil.util

import android.net.Uri

object EventsDeepLink {

    private const val DOMAIN = "android-app://anywhere.eventPlugin"
    private const val EVENT_CREATE = "$DOMAIN/eventCreate"
    private const val EVENT_OVERVIEW = "$DOMAIN/eventOverview"
    private const val CUSTOMER_APPOINTMENT = "$DOMAIN/appointmentList"


    /**
     * Schedule type comes before user id in the path, so callers must not swap them. Duration and
     * preselected time are appended as plain numbers.
     */
    fun getEventCreateDeepLink(
        userId: String,
        scheduleType: String,
        eventDefaultDuration: Long,
        preSelectedTime: Long
    ): Uri {
        return Uri.parse(
            StringBuilder().apply {
                append(EVENT_CREATE)
                appendRequiredArgs(
                    scheduleType,
                    userId,
                    eventDefaultDuration,
                    preSelectedTime,
                )
            }.toString()
        )
    }

    /**
     * customerIds is placed as one unencoded segment, so any slash inside it adds extra segments.
     */
    fun getCustomerAppointmentDeepLink(
        customerIds: String,
    ): Uri {
        return Uri.parse(
            StringBuilder().apply {
                append(CUSTOMER_APPOINTMENT)
                appendRequiredArgs(
                    customerIds
                )
            }.toString()
        )
    }

    /**
     * Uses the same route and first four segments as getEventCreateDeepLink, with the customer key
     * string as a fifth segment.
     */
    fun getEventCreateFromContactDeepLink(
        userId: String,
        scheduleType: String,
        eventDefaultDuration: Long,
        preSelectedTime: Long,
        customerKeyList: String
    ): Uri {

        return Uri.parse(
            StringBuilder().apply {
                append(EVENT_CREATE)
                appendRequiredArgs(
                    scheduleType,
                    userId,
                    eventDefaultDuration,
                    preSelectedTime,
                    customerKeyList
                )
            }.toString()
        )
    }


    fun getEventOverviewDeepLink(
        eventId: String,
        selectedProvider: String,
    ): Uri {
        return Uri.parse(
            StringBuilder().apply {
                append(EVENT_OVERVIEW)
                appendRequiredArgs(
                    eventId,
                    selectedProvider,
                )
            }.toString()
        )
    }


    /**
     * Unlike the AppointmentDeepLink helper, arguments here are non-null. Each is appended as
     * /value via toString, without encoding.
     */
    private fun StringBuilder.appendRequiredArgs(vararg args: Any) {
        args.forEach {
            this.append("/$it")
        }
    }

}
