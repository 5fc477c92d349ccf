/*
 * Holds the socket and subscription endpoints and chooses the live or staging URL for each from
 * the one APP_MODE value, which is fixed at LIVE. Every derived value is computed once, when the
 * object is first used.
 */
package com.nordevio.web_socket.utils

import com.nordevio.androidcommons.enums.AppMode

object Constants {
    private const val business_communication_subscription_live_Api = "https://rtm.messaging.example/api/rtm/v1/"
    private const val business_communication_subscription_staging_Api = "https://rtm.staging.messaging.example/api/rtm/v1/"
    private const val scheduling_engine_subscription_live_Api = "https://schedule.booking.example/api/v1/rtm/subscribe/"
    private const val scheduling_engine_subscription_staging_Api = "https://dev.booking-staging.example/api/v1/rtm/subscribe/"
    /**
     * Changing this one value switches all three derived endpoints together.
     */
    val APP_MODE = AppMode.LIVE

    /**
     * The URLs end in an empty apiKey parameter, so a key must be appended before connecting.
     */
    val RTM_LIVE_URL =  "wss://rtmserver.messaging.example/connection?apiKey="
    val RTM_STAGING_URL=  "wss://stagingrtm.messaging.example/connection?apiKey="

    val RTM_URL = if(APP_MODE == AppMode.LIVE){
        RTM_LIVE_URL
    } else {
        RTM_STAGING_URL
    }


    val scheduling_engine_subscription_Api: String =
        if (APP_MODE == AppMode.LIVE) {
            scheduling_engine_subscription_live_Api
        } else {
            scheduling_engine_subscription_staging_Api
        }
    val business_communication_subscription_Api: String =
        if (APP_MODE == AppMode.LIVE) {
            business_communication_subscription_live_Api
        } else {
            business_communication_subscription_staging_Api
        }
    /**
     * captureMessageForWebSocket uses this as the logcat tag and as the Sentry module.
     */
    const val MODULE = "WebSocket"
}
