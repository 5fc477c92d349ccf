/*
 * Holds one activity entry. Every field has a default so partial data still builds, and the time
 * default is read at construction, so default instances made at different moments are not equal.
 */
package com.nordevio.activity.domain.models

import com.nordevio.activity.utils.DescriptionData
import com.nordevio.activity.utils.DescriptionStrings
import com.nordevio.activity.utils.TitleStrings

import org.threeten.bp.LocalDateTime

data class ActivityDomainData(
    val time: LocalDateTime = LocalDateTime.now(),
    val providerName: String = "",
    val title: TitleStrings = TitleStrings.UnknownTitle,
    val description: DescriptionData = DescriptionData(DescriptionStrings.EmptyDescription),
    val type: ActivityType = ActivityType.NoType,
    val actionId: String = "",
    val rawDataAsString: String = "",
)
