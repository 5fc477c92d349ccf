package com.nordevio.calendarplugin.common.jdo

// Plugin Configuration data class
data class CalendarPluginConfiguration(
        val brandIcon: Int? = -1,
        val brandName: String = "Calendar",
        val showMyCalendar: Boolean = true,
        val showMyTeam: Boolean = true,
        val showThreeDayView: Boolean = true,
        val showAgendaView: Boolean = true,
        val showSevenDayView: Boolean = false,
        val isShowServiceEvent: Boolean = true,
        val showAppointmentCreation: Boolean = true,
        val showEventCreation: Boolean = true,
        val showSessionCreation: Boolean = true,
        val showGoogleExternalCalendar: Boolean = true,
        val showOutlookExternalCalendar: Boolean = true,
        val showBookingStats: Boolean = true,
        val billingEnabled: Boolean = true,
        val isHipaaAccount: Boolean = false
)
