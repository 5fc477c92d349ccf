/*
 * Suspending source of a Result-wrapped map from String ids to Boolean flags.
 */
package com.nordevio.integration_module.domain.details.video.google_meet

interface GoogleMeetActivationRepository {
    suspend fun getAccountDetails(): Result<Map<String, Boolean>>
}
