/*
 * Registers a device's push token with the FCM subscription API and tells the caller whether the
 * attempt is settled. sendPushToken maps the access type to a role string and builds a payload
 * from the account, user, token, role, device, the fixed platform "ANDROID" and the app version.
 * It then sends the payload and turns the HTTP status into a Boolean.
 */
package com.nordevio.container.data.repositories

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.container.ContainerApp
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.data.api.FcmServiceApi
import com.nordevio.container.data.model.FcmPayloadRequest
import io.sentry.SentryLevel

class FirebaseMessagingRepository(private val fcmServiceApi: FcmServiceApi) {
    suspend fun sendPushToken(accessType: AccessType,
                              token: String,
                              userId: String,
                              accountId: String,
                              deviceId: String): Boolean {
        val accessTypeModel: String
        // STAFF and any unmapped access type both become roles/member; only the unmapped case also
        // logs an INFO message to Sentry.
        when (accessType) {
            AccessType.OWNER -> accessTypeModel = "roles/owner"
            AccessType.ADMIN -> accessTypeModel = "roles/admin"
            AccessType.STAFF -> accessTypeModel = "roles/member"
            AccessType.RECEPTIONIST -> accessTypeModel = "roles/receptionist"
            else -> {
                accessTypeModel = "roles/member"
                SentryHelper.captureMessageForContainer(
                        "Notification - Subscribe to unknown user",
                        featureTag = "notification",
                        sentryLevel = SentryLevel.INFO
                )
            }

        }
        val payload = FcmPayloadRequest("YOUR_CLIENT_ID", accountId, userId, token, accessTypeModel,
                deviceId, "ANDROID", ContainerApp.productFlavourConfig.versionName)
        val response = fcmServiceApi.subscribe(payload)
        // A 2xx status returns true, 400–499 is reported and returns true, 500 and above is
        // reported and returns false, and any other status, such as a 3xx, returns true without a
        // report. For example, a 404 gives true and a 503 gives false.
        if (response.isSuccessful) {
            return true
        } else if (response.code() in 400..499) {
            // When the x-cloud-trace-context header is absent, the report records an empty string.
            SentryHelper.captureMessageForContainer(
                    message = "Notification - Failed to update Push token",
                    featureTag = "notification",
                    additionInfo = mapOf("x-cloud-trace-context" to (response.headers()?.get("x-cloud-trace-context")
                            ?: ""))
            )
            return true
        } else if (response.code() >= 500) {
            SentryHelper.addBreadcrumbWithCategory("FCM : push token api failed retry initiated", )
            SentryHelper.captureMessageForContainer(
                    message = "Notification - Failed to update Push token",
                    featureTag = "notification",
                    additionInfo = mapOf("x-cloud-trace-context" to (response.headers()?.get("x-cloud-trace-context")
                            ?: ""))
            )
            // This is the only path that returns false. It also adds a breadcrumb before the
            // Sentry message.
            return false
        } else {
            return true
        }
    }
}
