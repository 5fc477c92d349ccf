/*
 * A sealed marker type; every implementation must sit in this module and package.
 */
package com.nordevio.container.widget

sealed interface AppWidgetItemType
