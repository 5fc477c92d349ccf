/*
 * Saves Google Meet selections for a platform: the services and classes maps go to the video
 * integration repository at the same time, and only when both saves succeed is each entry's video
 * flag written through the scheduling commons repository. Each map pairs an item id with whether
 * video is selected. The per-item writes run as child coroutines of invoke's scope, so invoke
 * returns only after they finish.
 */
package com.nordevio.integration_module.domain.details.video.google_meet

import com.nordevio.integration_module.domain.details.video.VideoIntegrationActivationRepository
import com.nordevio.integration_module.domain.model.SupportedIntegration
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class SaveGoogleMeetAccountDetailsUseCase(
    private val videoIntegrationRepository: VideoIntegrationActivationRepository,
    private val schedulingCommonsRepository: SchedulingCommonsRepository
) {

    suspend operator fun invoke(
        platformId: String,
        services: Map<String, Boolean>,
        classes: Map<String, Boolean>,
    ): Result<Unit> = coroutineScope {
        val servicesDeferred =
            async { videoIntegrationRepository.saveServices(services, platformId) }
        val classesDeferred =
            async { videoIntegrationRepository.saveClasses(classes, platformId) }

        // Waits for both saves; each result is checked for a failure rather than thrown.
        val results = awaitAll(servicesDeferred, classesDeferred)
        val errors = results.mapNotNull { it.exceptionOrNull() }

        if (errors.isEmpty()) {
            saveChangesToDb(this, services, classes)
            Result.success(Unit)
        } else {
            // If both saves fail, only the services error is reported.
            Result.failure(errors.first())
        }
    }

    private fun saveChangesToDb(
        scope: CoroutineScope,
        services: Map<String, Boolean>,
        classes: Map<String, Boolean>
    ) {
        // A name like "Google Meet" becomes "google-meet".
        val videoType = SupportedIntegration.GOOGLE_MEET.integrationName
            .lowercase()
            .replace(" ", "-")

        // One coroutine per entry, so updates run concurrently in no fixed order.
        services.forEach { (id, isSelected) ->
            scope.launch {
                schedulingCommonsRepository.updateVideoProperties(
                    id,
                    videoType,
                    isSelected
                )
            }
        }

        classes.forEach { (id, isSelected) ->
            scope.launch {
                schedulingCommonsRepository.updateVideoProperties(
                    id,
                    videoType,
                    isSelected
                )
            }
        }
    }

}
