/*
 * A stateless singleton item type that comes last in the supported-types list.
 */
package com.nordevio.container.widget

object ExternalOutlookCalendarAppointment : AppWidgetItemType
