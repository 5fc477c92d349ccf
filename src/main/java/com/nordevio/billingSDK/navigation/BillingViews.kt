/*
 * Names the place a billing screen is opened from. The constant's name itself becomes a deep-link
 * path segment, so renaming a constant changes the URL.
 */
package com.nordevio.billingSDK.navigation

enum class BillingViews {
    OnBoarding,
    SettingsBilling,
    RestorePurchase,
    Hamburger,
    IntegrationsZoom,
    IntegrationsGoogle,
    SettingsAddTeamMember,
    GlobalAddTeamMember,
    Recurring,
    CalendarSyncGoogle,
    IntegrationCalendarSyncGoogle,
    CalendarSyncMicroSoft,
    IntegrationCalendarSyncMicroSoft,
    SMSRemainder,
    RemoveBranding,
    NotificationSettingsSMS,
    NotificationSettingsCC,
    NotificationSettingsEmail,
    YourBrandedApp,
    Calendar,
    ReviewsHeader,
    ReviewsForm,
    AppointmentWidgetGoogleMeet,
    AppointmentWidgetZoom,
    AppointmentWidgetNotes,
    BlockCustomer,
    Settings,
    ExplorePro,
    EasyShareCustomServiceAvailability,
    /**
     * Fallback used when handleBillingNavigation gets no view.
     */
    None
}
