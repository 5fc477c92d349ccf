/*
 * Defines a sealed set of events, each carrying one value, that describe changes to a time-off
 * overview: its id, toast, window closing, displayed recurrence rule, start date-time, loader
 * visibility and host.
 */
package com.nordevio.eventplugin.timeOff

import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.commonUtil.domain.DisplayInfo

/**
 * Being sealed, this class lets a when over its subclasses be exhaustive without an else branch.
 */
sealed class TimeOffOverviewEvents {
    data class TimeOffIdChanged(val id:String):TimeOffOverviewEvents()
    data class ToastVisibilityChanged(val toastPair: DisplayInfo):TimeOffOverviewEvents()
    data class WindowCloseState(val isClosed:Boolean):TimeOffOverviewEvents()
    data class DisplayRRuleChanged(val rRule:String):TimeOffOverviewEvents()
    data class StartDateTimeChanged(val dateTime:String):TimeOffOverviewEvents()
    data class LoaderVisibilityChanged(val needToShowLoader:Boolean):TimeOffOverviewEvents()
    data class HostChanged(val contact: EssentialContactInfo):TimeOffOverviewEvents()
}
