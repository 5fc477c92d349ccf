/*
 * Declares top-level message strings for appointment overview logs and for notices about default
 * video-meeting base URLs. JvmName sets the Java facade class to EventExceptionTitlesKt instead of
 * the default EventExceptionTitlesKtKt.
 */
@file:JvmName("EventExceptionTitlesKt")

package com.nordevio.eventplugin.commonUtil.loggers

const val OVERVIEW_RECOMPOSE = "Appointment overview recompose again after closing"
const val OVERVIEW_ON_CREATE = "appointment overview onCreate"
const val OVERVIEW_CONTEXT_ISSUE = "Context issue while delete event"
const val USING_DEFAULT_INTEGRATIONS_URL_MESSAGE = "Default LIVE Examplesoft Integrations base url is being used in VideoMeeting"
const val USING_DEFAULT_TELEPORT_URL_MESSAGE = "Default LIVE Examplesoft Teleport base url is being used in VideoMeeting"
