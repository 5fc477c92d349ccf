/*
 * Holds an immutable snapshot of a time-off overview's data, with defaults on every field so an
 * empty state needs no arguments; updates can use the data class copy function.
 */
package com.nordevio.eventplugin.timeOff

import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.workinghours_module.data.jdo.exceptions.response.ExceptionResponse

data class TimeOffOverviewState(
 val timeOffId:String = "",
 val defineTimeOffState: ExceptionResponse = ExceptionResponse(),
 val title:String = "",
 val host:EssentialContactInfo?=null,
 val rRuleToDisplay:String = "",
 val dateTimeToDisplay:String = "",
 val loaderVisibility:Boolean = false,
 val windowCloseState:Boolean = false,
 val ableToDeleteTimeOff:Boolean = false,
 val parentExceptionId:String = ""
)
