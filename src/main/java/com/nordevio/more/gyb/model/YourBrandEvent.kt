/*
 * Models this feature's events as a sealed hierarchy, so a `when` over them can cover every case.
 * Events carrying one string are inline value classes, those with two fields are data classes, and
 * those with none are data objects.
 */
package com.nordevio.more.gyb.model

@Suppress("OPT_IN_USAGE")
internal sealed interface YourBrandEvent {

    /**
     * Groups the UI-side events so they can be matched apart from support chat and analytics.
     */
    sealed interface UiInteraction : YourBrandEvent {

        @JvmInline
        value class ExecuteJsScript(
            val jsScript: String,
        ) : UiInteraction

        data class OpenCountryPicker(
            val countryCode: String,
            val pickerType: YourBrandCountryPickerType,
        ) : UiInteraction

        data class OpenDialCodePicker(
            val countryCode: String,
            val fieldId: String,
        ) : UiInteraction

        @JvmInline
        value class OpenIndustryPicker(
            val industry: String,
        ) : UiInteraction

        @JvmInline
        value class OpenTimezonePicker(
            val timezoneId: String,
        ) : UiInteraction

        data object NavigateBack : UiInteraction
    }

    data object OpenSupportChat : YourBrandEvent

    @JvmInline
    value class SendAnalyticsEvent(
        val eventName: String,
    ) : YourBrandEvent
}
