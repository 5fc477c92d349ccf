/*
 * Defines fifteen named constants as an enum with no fields or methods, so declaration order sets
 * each ordinal.
 */
package com.nordevio.billingSDK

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
    RemoveBranding;
}
