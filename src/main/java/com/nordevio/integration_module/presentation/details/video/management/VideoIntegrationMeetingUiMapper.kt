/*
 * Maps a scheduling service (ScheduleType) to a VideoIntegrationMeetingUiItem for one
 * SupportedIntegration. Initials and their background colour come from commonsHelper using the
 * title, and the localized no-title text replaces a null or blank title. The description joins the
 * duration and the price, or the free label. The selection comes from the previous item only if
 * the user changed it manually; otherwise it follows whether the service's location video type
 * matches the integration name.
 */
package com.nordevio.integration_module.presentation.details.video.management

import android.content.Context

import com.nordevio.androidcommons.utils.Helper
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.integration_module.R
import com.nordevio.integration_module.domain.model.SupportedIntegration
import com.nordevio.integration_module.presentation.details.video.ui.model.VideoIntegrationMeetingUiItem
import com.nordevio.schedulingcommons.api.jdo.ScheduleType

/**
 * Keys read from the untyped location map: location[VIDEO_TYPE] is a list of maps, and each map
 * holds the type under TYPE.
 */
private const val TYPE = "type"
private const val VIDEO_TYPE = "videoType"

class VideoIntegrationMeetingUiMapper(
    private val lokaliseContext: Context,
    private val commonsHelper: Helper
) {

    fun createMeetingUiModel(
        currentUiItem: VideoIntegrationMeetingUiItem?,
        service: ScheduleType,
        integration: SupportedIntegration
    ): VideoIntegrationMeetingUiItem {
        // A null title is passed as an empty string, so the helper always gets a non-null input.
        val (initial, color) = commonsHelper.getInitialAndColor(service.title.orEmpty())
        val initialBackGroundColor = color
        val isFromIntegration = service.isVideoIntegrationEnabled(integration)
        val id = service.id
        val profileAvatarResourceName = initial.orEmpty()
        val name = service.title?.takeIf { it.isNotBlank() }
            ?: lokaliseContext.getString(R.string.integration_video_services_no_title)
        val description = service.buildDescription()
        // A manual choice survives rebuilds. For example, if the integration enabled the service
        // and the user unticked it, isSelected stays false while wasInitiallySelected is true.
        // Without a manual change, isSelected resets to isFromIntegration.
        return VideoIntegrationMeetingUiItem(
            id = id,
            initials = profileAvatarResourceName,
            initialsBackground = initialBackGroundColor,
            title = name,
            description = description,
            isSelected = currentUiItem?.takeIf { it.wasModifiedManually }?.isSelected
                ?: isFromIntegration,
            wasInitiallySelected = isFromIntegration,
            wasModifiedManually = currentUiItem?.wasModifiedManually ?: false
        )
    }

    // The video type of the service is matched against the integration name with spaces replaced by dashes
    private fun ScheduleType.isVideoIntegrationEnabled(integration: SupportedIntegration): Boolean {
        // Any other shape (no location, not a list, an empty list, or a first element that is not
        // a map) gives null, which makes the match false.
        val videoType = (location?.get(VIDEO_TYPE) as? List<*>)?.firstOrNull() as? Map<*, *>
        // For example, an integration named "Video Call" matches a type of "video-call", because
        // spaces become dashes and case is ignored.
        return videoType?.get(TYPE)?.let { it as? String }
            ?.equals(integration.integrationName.replace(" ", "-"), ignoreCase = true) ?: false
    }

    private fun ScheduleType.buildDescription(): String {
        val durationDescription =
            duration?.let { lokaliseContext.getString(R.string.integration_video_meeting_duration, it) }
        // A price that is null or 0 or less uses the free label. A price of 25 with currency
        // symbol "$" gives "$ 25", and without a symbol just "25".
        val priceDescription =
            price?.takeIf { it > 0 }?.let { StringBuilder().apply { ContactAppPreferences.currencySymbol?.let { append(it).append(" ") }; append(it) }.toString() }
                ?: lokaliseContext.getString(R.string.integration_video_meeting_free)
        // The price part is never null, so the result is never empty. A null duration leaves only
        // the price text.
        return listOfNotNull(durationDescription, priceDescription).joinToString(" · ")
    }
}
