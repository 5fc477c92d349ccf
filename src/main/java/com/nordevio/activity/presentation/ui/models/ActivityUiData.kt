package com.nordevio.activity.presentation.ui.models

import androidx.compose.ui.text.AnnotatedString
import com.nordevio.activity.R
import com.nordevio.activity.presentation.ui.ActivityUiType

/**
 * Every field but uiType has an empty or UNKNOWN default, so a row can be built from its type
 * alone.
 */
data class ActivityUiData(
    val uiType: ActivityUiType,
    val activityTime: AnnotatedString = AnnotatedString(""),
    val provider: AnnotatedString = AnnotatedString(""),
    val description: AnnotatedString = AnnotatedString(""),
    val actionId: String = "",
    val activityDate: TemporalDateType = TemporalDateType.UNKNOWN
) {
    /**
     * Enum representing different types of temporal dates for activities.
     * Each type holds an optional string resource ID for display purposes.
     */
    enum class TemporalDateType(val temporalTextResource: Int?) {
        TODAY(R.string.activity_today_with_param),
        YESTERDAY(R.string.activity_yesterday_with_param),
        /**
         * A null resource means there is no relative-day label, so callers must null-check before
         * resolving the string.
         */
        UNKNOWN(null)
    }
}
