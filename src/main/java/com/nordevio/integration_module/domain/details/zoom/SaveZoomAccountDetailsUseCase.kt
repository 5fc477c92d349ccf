/*
 * Saves Zoom staff assignments and per-service and per-class video flags for one platform, first
 * through the remote repositories and then into the local scheduling store. invoke runs the three
 * remote saves in parallel and returns a Result. Only when none of them failed does it start one
 * local video-property update per service and class entry, and those updates finish before invoke
 * returns.
 */
package com.nordevio.integration_module.domain.details.zoom

import com.nordevio.integration_module.domain.details.video.VideoIntegrationActivationRepository
import com.nordevio.integration_module.domain.model.SupportedIntegration
import com.nordevio.integration_module.domain.model.ZoomUser
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class SaveZoomAccountDetailsUseCase(
    private val zoomRepository: ZoomActivationRepository,
    private val videoIntegrationRepository: VideoIntegrationActivationRepository,
    private val schedulingCommonsRepository: SchedulingCommonsRepository,
) {
    suspend operator fun invoke(
        platformId: String,
        staff: Map<String, ZoomUser?>,
        services: Map<String, Boolean>,
        classes: Map<String, Boolean>,
    ): Result<Unit> =
        coroutineScope {
            // awaitAll waits for all three saves and collects only the failures carried inside
            // each returned Result, in staff, services, classes order.
            val result =
                awaitAll(
                    async {
                        zoomRepository.saveStaff(
                            staff,
                            platformId,
                        )
                    },
                    async {
                        videoIntegrationRepository.saveServices(
                            services,
                            platformId,
                        )
                    },
                    async {
                        videoIntegrationRepository.saveClasses(
                            classes,
                            platformId,
                        )
                    },
                ).mapNotNull { it.exceptionOrNull() }
            // Local video settings are only stored once every remote save succeeded
            if (result.isEmpty()) {
                saveChangesToDb(services, classes)
                return@coroutineScope Result.success(Unit)
            } else {
                // With several failures only the first in that order is returned; for example, if
                // services and classes both fail, the services error is reported.
                return@coroutineScope Result.failure(result.first())
            }
        }

    /**
     * Because this extends CoroutineScope, each launch is a child of invoke's coroutineScope, so
     * success is returned only after every update finishes. An update that throws makes
     * coroutineScope throw instead of returning a failure Result.
     */
    private fun CoroutineScope.saveChangesToDb(
        services: Map<String, Boolean>,
        classes: Map<String, Boolean>,
    ) {
        val integrationName = SupportedIntegration.ZOOM.integrationName.lowercase()
        services.forEach { service ->
            launch {
                schedulingCommonsRepository.updateVideoProperties(
                    service.key,
                    integrationName,
                    service.value,
                )
            }
        }
        // An id present in both maps gets two concurrent updates.
        classes.forEach { classes ->
            launch {
                schedulingCommonsRepository.updateVideoProperties(
                    classes.key,
                    integrationName,
                    classes.value,
                )
            }
        }
    }
}
