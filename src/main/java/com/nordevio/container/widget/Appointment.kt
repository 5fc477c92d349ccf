/*
 * A stateless singleton, so one shared instance stands for every appointment item.
 */
package com.nordevio.container.widget

object Appointment : AppWidgetItemType
