/*
 * A stateless singleton item type, listed sixth among the supported item types.
 */
package com.nordevio.container.widget

object ExternalGoogleCalendarAppointment : AppWidgetItemType
