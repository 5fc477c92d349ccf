/*
 * Groups activity items by calendar date with an optional toDate value; the defaults give an empty
 * result.
 */
package com.nordevio.activity.domain.models

import org.threeten.bp.LocalDate

data class ActivityData(
    val activityDomainDataList: Map<LocalDate, List<ActivityDomainData>> = emptyMap(),
    val nextToDate: Long? = null
)
