/*
 * Constant tag strings, kept internal so that only this module can see them.
 */
package com.nordevio.recurring_module.presentation.utilities

internal object RecurringTestTags {
    const val DOES_NOT_REPEAT = "does_not_repeat"
    const val DAILY = "daily"
    const val WEEKLY = "weekly"
    const val WORKING_DAY = "working_day"
    const val MONTHLY = "monthly"
    const val MONTHLY_INTERVAL_ON_DATE = "monthly_interval_on_date"
    const val MONTHLY_INTERVAL_ON_DAY = "monthly_interval_on_day"
    const val ANNUALLY = "annually"
    const val CUSTOM = "custom"
    const val NO_OF_DAYS = "number_of_days"
    /**
     * The tags from here down are capitalised, unlike the ones above. Tag lookup by string is
     * case-sensitive, so the exact spelling matters.
     */
    const val ENDS_AFTER = "Ends_after"
    /**
     * Each _ADDITIONAL tag has a value distinct from its base tag, so both can be looked up
     * separately.
     */
    const val ENDS_AFTER_ADDITIONAL = "Ends_after_time_display"
    const val ENDS_ON_DATE = "Ends_on_date"
    const val ENDS_ON_DATE_ADDITIONAL = "Ends_on_date_display"
    const val NEVER = "Never"
}
